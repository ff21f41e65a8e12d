/*
 * Hashes every file directly inside a folder whose extension is in the configured list (war, zip
 * and jar by default). Each hash is written beside its file, in a file named with ".MD5" added. A
 * missing folder only logs a warning, and a failure on one file is logged while the remaining
 * files are still processed.
 */
package com.ralvalor.maven;

import com.ralvalor.maven.util.MD5Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.codehaus.plexus.util.FileUtils;

@Mojo(name = "md5",defaultPhase = LifecyclePhase.PACKAGE)
public class MD5Mojo extends AbstractMojo {

    private static final String[] FILETYPES_DEFAULT = new String[]{"war","zip","jar"};

    @Parameter( property = "fileTypes" )
    private String[] fileTypes;

    @Parameter( property = "directory", defaultValue = "target" )
    private File directory;

    public void execute() throws MojoExecutionException, MojoFailureException {

        // Both an unset list and an empty one fall back to the defaults.
        if (fileTypes == null || fileTypes.length == 0) {
            fileTypes = FILETYPES_DEFAULT;
        }

        if (!directory.exists()) {
            getLog().warn(directory.getName() + " not exists");
            return;
        }

        // listFiles is not recursive, so files in subfolders are never hashed.
        File[] files = directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return isSupportFile(name);
            }
        });

        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            try {
                // For example, target/app.jar produces target/app.jar.MD5, which holds the string
                // returned by MD5Utils.
                FileUtils.fileWrite(file.getCanonicalPath() + ".MD5", MD5Utils.getFileMD5String(file));
            } catch (IOException e) {
                getLog().error("Cannot generate MD5 for the file[" + file.getName() + "]", e);
            }
        }
    }

    private boolean isSupportFile(String name) {
        String fileType = null;
        // Requiring index > 0 means a name that starts with its only dot, such as ".jar", has no
        // type. The name's extension is lowercased, so "app.JAR" matches "jar", while configured
        // types must be given lowercase and without the dot.
        int index = name.lastIndexOf(".");
        if (index > 0) {
            fileType = name.substring(index + 1).toLowerCase();
        }

        if (fileType != null) {
            // the configured types are not sorted, so a linear lookup is used
            return Arrays.asList(fileTypes).contains(fileType);
        }
        return false;
    }
}
