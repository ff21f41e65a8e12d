/*
 * Writes an MD5 checksum file beside each build-directory file whose extension is in the
 * configured list. execute fills in default extensions, filters directory entries through
 * isSupportFile, then writes each file's MD5 string to its canonical path plus ".MD5". A failure
 * on one file is logged and the loop continues.
 */
package com.ralvalor.maven.plugin.verify;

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

/**
 * Goal which writes an MD5 checksum file next to each matching build artifact.
 *
 */
@Mojo(name = "md5", defaultPhase = LifecyclePhase.PACKAGE)
public class VerifyMojo extends AbstractMojo {

    private static final String[] FILETYPES_DEFAULT = {"war","zip"};
    private static final String DOT = ".";

    @Parameter(property = "buildDir", defaultValue = "${project.build.directory}")
    private File buildDir;

    @Parameter(property = "fileTypes")
    private String[] fileTypes;

    public void execute()
            throws MojoExecutionException, MojoFailureException {
        // An absent or empty configuration falls back to war and zip.
        if(fileTypes == null || fileTypes.length == 0){
            fileTypes = FILETYPES_DEFAULT;
        }
        if(!buildDir.exists()){
            getLog().warn(buildDir.getName() + " not exists");
            return;
        }
        File[] distFiles = buildDir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // Names are lowercased here, so configured extensions match only when written in
                // lowercase.
                return isSupportFile(name.toLowerCase());
            }
        });
        for(File distFile : distFiles){
            try {
                // For example, target/app.war produces target/app.war.MD5.
                FileUtils.fileWrite(distFile.getCanonicalPath() + ".MD5", MD5Utils.getFileMD5String(distFile));
            } catch (IOException e) {
                getLog().error("计算文件：" + distFile.getName() + "的MD5值出错",e);
            }
        }
    }

    /**
     * 支持计算MD5的文件
     */
    private boolean isSupportFile(String name){
        String fileType = null;
        int index = name.lastIndexOf(DOT);
        // index > 0 skips names with no dot and names whose only dot is first, such as ".zip";
        // "app.war" gives index 3 and type "war".
        if(index > 0){
            fileType = name.substring(index+1).toLowerCase();
        }
        if(fileType != null){
            return Arrays.asList(fileTypes).contains(fileType);
        }
        return false;
    }

}
