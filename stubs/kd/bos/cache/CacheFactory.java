// Stands in for the platform: the temp file cache writes files into a temp folder and answers their path.
package kd.bos.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class CacheFactory {
    public static CacheFactory getCommonCacheFactory() {
        return new CacheFactory();
    }

    public TempFileCache getTempFileCache() {
        return new TempFileCache();
    }

    public static class TempFileCache {
        public String saveAsUrl(String name, InputStream in, int timeout) {
            try {
                Path file = Files.createTempDirectory("tempfile").resolve(name);
                Files.copy(in, file);
                return file.toString();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
