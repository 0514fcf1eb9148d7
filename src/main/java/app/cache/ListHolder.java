package app.cache;

import java.util.ArrayList;
import java.util.List;

public class ListHolder {

    private static ListHolder instance;
    private List list = new ArrayList<>();

    private static Boolean aBoolean = true;

    /**
     * Creates the shared holder on the first call; later calls return the same object.
     */
    public static ListHolder getInstance() {
        if (instance == null) {
            synchronized (ListHolder.class) {
                if (instance == null) {
                    instance = new ListHolder();
                }
            }
        }
        return instance;
    }

    public List getList() {
        return list;
    }

    /**
     * Replaces the held reference, so later getList calls return this new list.
     */
    public void setList(List list) {
        this.list = list;
    }
}
