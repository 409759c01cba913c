/*
 * Gives each test class its own temporary project folder and user-preferences root by setting
 * data.dir and java.util.prefs.userRoot before its tests run.
 */
import java.nio.file.Files;

import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Registered for every test class: each class (run in a JVM of its own) starts
 * with an empty project folder and empty user preferences of its own.
 */
public class FreshProject implements BeforeAllCallback {

    @Override
    public void beforeAll(ExtensionContext context) throws Exception {
        System.setProperty("data.dir", Files.createTempDirectory("project").toString());
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString());
    }
}
