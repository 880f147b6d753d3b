/*
 * Writes an error record to disk as JSON. save serialises the bean with Gson and creates the
 * directory if it is missing. It then replaces any file of the same name and copies the JSON into
 * it through a 1024-char buffer. An Exception during the write is swallowed and the method
 * returns, and the writer is closed on every path.
 */
package com.solrano.frame.reporterror;

import com.solrano.common.utils.JsonUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

public class ErrorUtil {
    /**
     * Returns without touching the disk when bean is null; the result of mkdirs is not checked.
     */
    public static void save(String filepath, String filename, ErrorBean bean) {
        if (bean == null) {
            return;
        }
        String errmsg = JsonUtil.serialiseFromGson(bean);
        File ff = new File(filepath);
        if (!ff.exists()) {
            ff.mkdirs();
        }
        File snapfile = new File(filepath, filename);
        FileWriter writer = null;
        try {
            // Deleting and recreating the file first means the append-mode writer below leaves
            // only this bean's JSON in it.
            if (snapfile.exists()) {
                snapfile.delete();
            }
            snapfile.createNewFile();
            writer = new FileWriter(snapfile, true);
            char[] json = new char[1024];
            StringReader input = new StringReader(errmsg);
            // Each pass reads up to 1024 chars: a 2500-char message is written as 1024, 1024 and
            // 452 chars, and then read returns -1 and the loop ends.
            while (true) {
                if (input == null) {
                    break;
                }
                int len = input.read(json);
                if (len <= 0) {
                    break;
                }
                writer.write(json, 0, len);
            }
        } catch (Exception w) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return;
        } catch (Throwable th) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            throw th;
        }
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
    }
}
