package app.config;

/**
 * A Firestore document: its collection name and document name.
 */
public class DataSource {
    private final String name;
    private final String documentName;

    public DataSource(String name, String documentName) {
        this.name = name;
        this.documentName = documentName;
    }

    public String getName() {
        return name;
    }

    public String getDocumentName() {
        return documentName;
    }
}
