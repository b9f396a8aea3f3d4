/*
 * Reads UTF-8 data files and one preference. One method returns a file's lines, another parses
 * "w;l" lines into maps keyed wSize and lSize, and a third reads a SharedPreferences string with
 * "0" as the fallback. Both file readers log and return an empty list when the file is absent.
 */
package app.plot;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataStore {
    public List<String> readLines(String filePath, String fileName) {
        ArrayList<String> lines = new ArrayList<>();

        try {
            File file = new File(filePath, fileName);
            if (file.isFile() && file.exists()) {
                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Joining the text before the last '<' with the text from it gives back the
                    // same line, so each line is stored as read.
                    if (line.lastIndexOf("<") != -1 && line.lastIndexOf(">") != -1) {
                        String str1 = line.substring(0, line.lastIndexOf("<"));
                        String str2 = line.substring(line.lastIndexOf("<"), line.length());
                        line = str1 + str2;
                        lines.add(line);
                    } else {
                        lines.add(line);
                    }
                }

                inputStreamReader.close();
                bufferedReader.close();
            } else {
                Log.e("Login", "can not find file:" + fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lines;
    }

    public ArrayList<HashMap<String, String>> readCustomSizes(String filePath) {
        ArrayList<HashMap<String, String>> customSizes = new ArrayList<>();
        HashMap<String, String> customSize = new HashMap<>();

        try {
            File file = new File(filePath, "custom_size");
            if (file.isFile() && file.exists()) {
                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // The split is at the last ';': "120;80" gives wSize "120" and lSize "80", and
                    // "a;b;c" gives "a;b" and "c". A line with no ';' makes substring throw, and
                    // the catch returns the entries parsed before it.
                    String wSize = line.substring(0, line.lastIndexOf(';'));
                    String lSize = line.substring(line.lastIndexOf(';') + 1, line.length());
                    customSize = new HashMap<>();
                    customSize.put("wSize", wSize);
                    customSize.put("lSize", lSize);
                    customSizes.add(customSize);
                }

                inputStreamReader.close();
                bufferedReader.close();
            } else {
                Log.e("Login", "can not find file:custom_size");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return customSizes;
    }

    public final String readStringPref(Context context, String key) {
        String value = "0";
        try {
            // The key names both the preferences file and the entry; a missing or empty value, or
            // any exception, yields "0".
            value = context.getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, "");
            if (value == null || value.equals("")) {
                return "0";
            }
        } catch (Exception e) {
            return "0";
        }
        return value;
    }


}
