/*
 * Static helpers that move data between streams: reading a whole text stream into one string,
 * copying bytes from one stream into another, and copying a file into an output stream. fromStream
 * and writeFile catch IO failures, log them and report them as null or false, while pipe lets
 * IOException reach its caller. writeFile closes the given output stream on every path, while
 * fromStream closes its input only when asked.
 */
package com.ralrevio.common.io;

import com.ralrevio.common.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class StreamHelper {
	
	private static final String TAG = "StreamHelper";
    
    public static String fromStream(InputStream is, boolean closeStream) {
        if (is == null) {
            Log.e(TAG, "fromStream argument was null");
            return null;
        }
        try {
            final StringBuilder sb = new StringBuilder();
            final BufferedReader in = new BufferedReader(new InputStreamReader(is));
            // readLine strips line terminators and none are appended back, so input "a\nb" yields
            // "ab". The reader decodes with the platform default charset.
            for (String line; ((line = in.readLine()) != null);) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            Log.e(TAG, "fromStream IOException", e.getMessage());
            e.printStackTrace();
            return null;
        } finally {
            // Runs after both the normal and the error return; only the raw input stream is
            // closed, not the wrapping reader.
            if (closeStream) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, "fromStream IOException (close is)", e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Neither stream is flushed or closed here. The loop ends when read returns -1 at end of
     * stream.
     */
    public static void pipe(InputStream is, OutputStream os) throws IOException {
        byte[] bytes = new byte[1024];
        int count;
        while ((count = is.read(bytes)) > 0) {
            os.write(bytes, 0, count);
        }
    }
    
    /**
     * Copy the contents of a file into an OutputStream and close it.
     */
	public static boolean writeFile(File file, OutputStream os) {
		Log.i(TAG, "writeFile", file);
    	
    	boolean success = false;
		InputStream is = null;
        try {
        	is = new FileInputStream(file);
        	byte[] buf = new byte[4096];
	        
	        int bytesWritten = 0;
	        int count;
	        // Unlike pipe, this loop tests for -1 explicitly; bytesWritten is only used for the
	        // log line below.
	        while ((count = is.read(buf)) != -1) {
                os.write(buf, 0, count);
                bytesWritten += count;
	        }
	        
            Log.i(TAG, "writeFile", bytesWritten, "bytes written");
	        success = true;
        } catch (FileNotFoundException e) {
        	Log.e(TAG, "writeFile FileNotFoundException", e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
        	Log.e(TAG, "writeFile IOException", e.getMessage());
            e.printStackTrace();
        } finally {
        	// Cleanup runs even when the file could not be opened, in which case is is still null.
        	// Each step has its own try so a failing flush does not stop the close of os.
        	if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
		        	Log.e(TAG, "writeFile IOException (close is)", e.getMessage());
					e.printStackTrace();
				}
        	}
        	try {
				os.flush();
			} catch (IOException e) {
	        	Log.e(TAG, "writeFile IOException (flush os)", e.getMessage());
				e.printStackTrace();
			}
        	try {
				os.close();
			} catch (IOException e) {
	        	Log.e(TAG, "writeFile IOException (close os)", e.getMessage());
				e.printStackTrace();
			}
        }
        
        // True only when the whole copy loop finished; errors during flush or close are logged but
        // do not change the result.
        return success;
	}
}
