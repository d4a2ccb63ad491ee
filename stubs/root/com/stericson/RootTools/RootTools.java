/*
 * Stand-in for the maker's root library, which is not part of this project. It carries out the
 * file work that the jobs ask of it on this machine's own files, with the rights of the running
 * process. Making /system writable and rebooting need a device: those two do nothing here.
 */
package com.stericson.RootTools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermissions;

public class RootTools {

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * Stand-in: a device would remount the partition holding path with the given mode, rw or ro.
     */
    public static void remount(String path, String mode) {
    }

    /**
     * Copies source over destination and gives the copy the permissions, as in rw-r--r--.
     */
    public static void copyFile(String source, String destination, String permissions) throws IOException {
        Files.copy(Paths.get(source), Paths.get(destination), StandardCopyOption.REPLACE_EXISTING);
        Files.setPosixFilePermissions(Paths.get(destination), PosixFilePermissions.fromString(permissions));
    }

    public static void deleteFile(String path) throws IOException {
        Files.delete(Paths.get(path));
    }

    public static void moveFile(String source, String destination) throws IOException {
        Files.move(Paths.get(source), Paths.get(destination), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Stand-in: a device would restart here.
     */
    public static void reboot() {
    }
}
