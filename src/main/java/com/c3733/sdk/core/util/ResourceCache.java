/*
 * Loads images packaged as classpath resources under the SDK's imgs folder, and copies or reads
 * other classpath resources. loadBitmap and getBitmap go through a static bitmap cache keyed by
 * name, and getDrawable goes through a drawable cache. loadDrawable reads the stream every time.
 * Failures are swallowed and show up as null results or an unchanged file.
 */
package com.c3733.sdk.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceCache {
	
	/**
	 * LruCache's default sizeOf counts each entry as 1, so these limits are entry counts: 2 << 10
	 * = 2048 bitmaps and 1024 drawables, with the least recently used evicted first. The caches
	 * are static, so they last as long as the process.
	 */
	private static LruCache bitmapCache = new LruCache(2 << 10);
	private static LruCache drawableCache = new LruCache(1024);

	public static Bitmap loadBitmap(String name) {
		Bitmap bitmap = (Bitmap) bitmapCache.get(name);
		if (bitmap == null) {
			// getResourceAsStream yields null for an absent resource, and try-with-resources skips
			// closing a null resource; an IOException from closing is ignored.
			try (InputStream input = ResourceCache.class.getResourceAsStream(resourcePath(name, ".png"))) {
				bitmap = BitmapFactory.decodeStream(input);
			} catch (IOException e) {
			}
			// A missing image gives null, which is returned and not cached.
			if (bitmap != null) bitmapCache.put(name, bitmap);
		}
		return bitmap;
	}


	/**
	 * Not cached; getDrawable adds caching on top. An IOException while closing gives null.
	 */
	public static Drawable loadDrawable(String name, String suffix) {
		try (InputStream input = ResourceCache.class.getResourceAsStream(resourcePath(name, suffix))) {
			return Drawable.createFromResourceStream(null, null, input, null);
		} catch (IOException e) {
			return null;
		}
	}

	public static Bitmap getBitmap(String name) {
		return loadBitmap(name);
	}


	/**
	 * The copy is written to dest + ".temp" first, so dest is only touched after every byte is
	 * written and flushed. Any exception, including the null stream of a missing src, is printed,
	 * and dest keeps its old content.
	 */
	public static void copyResource(String src, String dest) {
		InputStream input = null;
		FileOutputStream output = null;
		String tempName = dest + ".temp";
		
		try {
			input = ResourceCache.class.getResourceAsStream(src);
			File tempFile = new File(tempName);
			if (tempFile.exists()) {
				tempFile.delete();
			}
			output = new FileOutputStream(tempName);
			byte[] buffer = new byte[2<<10];
			int count = 0;
			// read returns -1 at end of stream; each pass writes only the count bytes actually
			// read into the 2048-byte buffer.
			while (( count = input.read(buffer)) != -1) {
				output.write(buffer, 0, count);
			}
			output.flush();
			
			// replace the destination only once the copy is complete
			File destFile = new File(dest);
			if (destFile.exists()) {
				destFile.delete();
			}
			tempFile.renameTo(destFile);
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e2) {
				}
			}
			
			if (output != null) {
				try {
					output.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	public static Drawable getDrawable(String name) {
        Drawable d = (Drawable) drawableCache.get(name);
        if (d == null) {
            d = loadDrawable(name, ".png");
            if (d != null) drawableCache.put(name, d);
        }
        return d;
    }

    /**
     * The leading slash makes the path absolute on the classpath; name "close" with suffix ".png"
     * gives "/com/c3733/sdk/core/resource/imgs/close.png".
     */
    private static String resourcePath(String name, String suffix) {
        return "/com/c3733/sdk/core/resource/imgs/" + name + suffix;
    }

	/**
	 * Returns the whole resource as text decoded with the platform default charset, or null when
	 * the resource is missing or reading fails.
	 */
	public static String readResourceText(String src) {

        InputStream input = null;
        ByteArrayOutputStream output = null;
        String result = null;
        try {
            input = ResourceCache.class.getResourceAsStream(src);
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[2<<10];
            int count = 0;
            while (( count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }

            result = output.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e2) {
                }
            }

            if (output != null) {
                try {
                    output.close();
                } catch (Exception e2) {
                }
            }
        }

		return result;
	}
}
