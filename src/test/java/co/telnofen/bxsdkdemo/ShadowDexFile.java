/*
 * Robolectric shadow of DexFile that lets ARouter's startup scan work off a device. The
 * constructor and close do nothing. entries() returns the names of the route classes found under
 * one package directory on the test class path.
 */
package co.telnofen.bxsdkdemo;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of ARouter's route scan: on a device ARouter lists the classes of the APK's dex,
 * which Robolectric has none of. This shadow lists the route classes on the class path instead,
 * so that ARouter's own scan registers the project's routes.
 */
@Implements(value = DexFile.class, isInAndroidSdk = false)
public class ShadowDexFile {
    /**
     * The package path as a resource name, with slashes. It is turned into dots to form class
     * names.
     */
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        List<String> classes = new ArrayList<>();
        for (URL dir : Collections.list(ShadowDexFile.class.getClassLoader().getResources(ROUTES))) {
            // Only directories on disk are listed. A route package inside a jar gives a non-file
            // URL and contributes nothing, and list() returns null for anything that is not a
            // directory.
            String[] names = "file".equals(dir.getProtocol()) ? new File(dir.getPath()).list() : null;
            for (String name : names == null ? new String[0] : names) {
                if (name.endsWith(".class")) {
                    // Drops the 6 characters of ".class". Example: X.class becomes
                    // com.alibaba.android.arouter.routes.X.
                    classes.add(ROUTES.replace('/', '.') + "." + name.substring(0, name.length() - 6));
                }
            }
        }
        return Collections.enumeration(classes);
    }

    @Implementation
    protected void close() {
    }
}
