package com.brabeza.spv;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the licence service's checks of a licence file, which are not rebuilt: it accepts no
 * licence file. It reads lines "allow=ACTION" and "expires=yyyy-MM-dd", and, with no service to
 * enable a licence, counts every licence that is allowed and not expired as disabled.
 */
public class KeyFileValidator {
    public static boolean exists(String path) {
        return new File(path).isFile();
    }

    public static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    public static boolean allows(String data, int action) {
        for (String line : data.split("\\R")) {
            if (line.trim().equals("allow=" + action)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isExpired(String data) {
        for (String line : data.split("\\R")) {
            if (line.trim().startsWith("expires=")) {
                try {
                    return !new SimpleDateFormat("yyyy-MM-dd").parse(line.trim().substring(8)).after(new Date());
                } catch (ParseException e) {
                    return true;
                }
            }
        }
        return true;
    }

    public static boolean isDisabled(String data) {
        return true;
    }
}
