package app.cache;

import java.util.ArrayList;

public class SavedListStore {

    private static SavedListStore instance;
    private ArrayList list;

    public SavedListStore()
    {
        list = new ArrayList();
    }

    /**
     * Falls back to an empty store when the cached copy cannot be read; the result is kept for
     * later calls.
     */
    public static SavedListStore getInstance()
    {
        if(instance == null)
            try
            {
                instance = (SavedListStore)AppCache.readCached(SavedListStore.class);
            }
            catch(Exception e)
            {
                instance = new SavedListStore();
            }
        return instance;
    }

    public ArrayList getList()
    {
        return list;
    }

}
