package com.syrifen.template;

import dalvik.system.DexFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no dex: let DexFile list the classes in target/classes (app + unpacked AARs), so that
 * ARouter.init finds com.alibaba.android.arouter.routes.* (its interceptor/autowired services) as on a device.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    @Implementation
    protected static String[] getClassNameList(Object cookie) throws Exception {
        String probe = "com/alibaba/android/arouter/launcher/ARouter.class";
        Path file = Paths.get(ShadowDexFile.class.getClassLoader().getResource(probe).toURI());
        Path root = file.getRoot().resolve(file.subpath(0, file.getNameCount() - probe.split("/").length));
        try (Stream<Path> s = Files.walk(root)) {
            return s.map(p -> root.relativize(p).toString())
                    .filter(n -> n.endsWith(".class"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.'))
                    .toArray(String[]::new);
        }
    }
}
