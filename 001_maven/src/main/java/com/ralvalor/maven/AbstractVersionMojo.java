/*
 * Builds a JSON description of the build and registers its folder as a project resource. The
 * description holds the output name, the version (with an optional build number), the JDK, a
 * timestamp, the user and the entries of an optional properties file. Subclasses call
 * generateVersionJson from their own execute, and the three injected fields are the state it
 * reads. Any failure while building or writing is wrapped in a MojoExecutionException.
 */
package com.ralvalor.maven;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.maven.model.Resource;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugin.logging.Log;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;

public abstract class AbstractVersionMojo extends AbstractMojo {

    @Parameter( defaultValue = "${project}", readonly = true )
    protected MavenProject project;

    @Parameter( property = "depend", defaultValue = "src/main/resources/depend.properties" )
    protected File depend;

    @Parameter( property = "versionjson", defaultValue = "target/generated-resources/version/version.json" )
    protected File versionjson;

    protected void generateVersionJson() throws MojoExecutionException, MojoFailureException {
        Log log = getLog();
        try {
            log.info("Versionjson: " + versionjson.getAbsolutePath());

            // Parent folders are made only when the file is absent, since an existing file already
            // has an existing parent.
            if (!versionjson.exists()) {
                File parentFile = versionjson.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
            }

            // The ordered flag keeps keys in insertion order, so the written JSON lists fields in
            // the order they are put here.
            JSONObject root = new JSONObject(true);
            root.put("name", getProjectName());


            String buildNumber = project.getProperties().getProperty("buildNumber");
            if (buildNumber != null) {
                root.put("version",project.getVersion() + "." + buildNumber);
            } else {
                root.put("version", project.getVersion());
            }

            root.put("buildJdk", System.getProperty("java.version"));

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            String date = dateFormat.format(new Date());
            root.put("buildTimestamp", date);
            root.put("buildBy", System.getProperty("user.name"));

            // A missing properties file is not an error: the "depend" key is simply left out and a
            // warning is logged.
            if (depend.exists()) {
                JSONObject dependObj = new JSONObject();
                Properties properties = this.readDepend();
                for (Iterator<Map.Entry<Object, Object>> iterator = properties.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry<Object, Object> entry = iterator.next();
                    dependObj.put((String)entry.getKey(), entry.getValue());
                }
                root.put("depend", dependObj);
            } else {
                log.warn("depend file isn't existed");
            }

            String json = JSON.toJSONString(root, true);
            FileOutputStream os = new FileOutputStream(versionjson);
            os.write(json.getBytes());
            os.flush();
            os.close();

            // Registering the folder as a resource lets Maven's resource processing copy the JSON
            // file into the build output.
            Resource resource = new Resource();
            resource.setDirectory(versionjson.getParentFile().getAbsolutePath());
            project.addResource(resource);

        } catch (Exception ex) {
            throw new MojoExecutionException("Error occurred when generate VersionJson", ex);
        }
    }

    /**
     * Uses the build's finalName when it is set and non-empty, otherwise the project's display
     * name.
     */
    protected String getProjectName() {
        String finalName = project.getBuild().getFinalName();
        if (finalName != null && finalName.length() > 0) {
            return finalName;
        }
        return project.getName();
    }

    private Properties readDepend() throws Exception {
        Properties pros = new Properties();
        try (FileInputStream in = new FileInputStream(depend)) {
            pros.load(in);
        }
        return pros;
    }
}
