package com.ralrefen.openlauncher.model;

/**
 * A launchable activity found by AppManager: its label, package and class.
 */
public class App {
    private final String _label;
    private final String _packageName;
    private final String _className;

    public App(String label, String packageName, String className) {
        _label = label;
        _packageName = packageName;
        _className = className;
    }

    public String getLabel() {
        return _label;
    }

    public String getPackageName() {
        return _packageName;
    }

    public String getClassName() {
        return _className;
    }

    /**
     * "package/class", e.g. "com.example.reader/com.example.reader.MainActivity"; DeskTopUtils
     * matches package names as substrings of it.
     */
    public String getComponentName() {
        return _packageName + "/" + _className;
    }
}
