/*
 * Writes the version JSON, then generates a Java source file from a classpath template and adds
 * its folder as a compile source root. Placeholders for package, class name, JSON file name and
 * project name are filled in, and the package and class come from splitting servletName. The
 * source is written under the output folder in subfolders that match its package.
 */
package com.ralvalor.maven;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugin.logging.Log;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;

@Mojo(name = "version-servlet", defaultPhase = LifecyclePhase.GENERATE_SOURCES)
public class VersionServletMojo extends AbstractVersionMojo {

    @Parameter( property = "outputFile", defaultValue = "target/generated-sources/version")
    private File outputFile;

    @Parameter( property = "servletName", defaultValue = "com.ralvalor.servlet.VersionServlet" )
    private String servletName;

    /**
     * The template is looked up through this plugin's class loader, so it must be packaged with
     * the plugin.
     */
    private static String VERSION_SERVLET_TEMPLATE = "version-servlet.template";

    private static String PACKAGE_NAME_PATTERN = "${package_name}";
    private static String CLASS_NAME_PATTERN = "${class_name}";
    private static String VERSION_JSON_PATTERN = "${version_json}";
    private static String PROJECT_NAME_PATTERN = "${project_name}";



    public void execute() throws MojoExecutionException, MojoFailureException {

        this.generateVersionJson();

        Log log = getLog();

        if (!outputFile.exists()) {
            outputFile.mkdirs();
        }

        String[] pkgCls = this.pkgCls();
        String pkg = pkgCls[0];
        String cls = pkgCls[1];

        if (cls == null) {
            throw new MojoFailureException("Invalid servletName");
        }

        try {
            String template = this.readTemplate();
            // With no package the placeholder is removed entirely and the class lands in the
            // default package.
            if (pkg == null) {
                template = template.replace(PACKAGE_NAME_PATTERN, "");
            } else {
                template = template.replace(PACKAGE_NAME_PATTERN, "package " + pkg + ";");
            }
            // Only the JSON file's name is inserted, because its folder was registered as a
            // resource and the file therefore sits at the root of the output.
            template = template
                    .replace(CLASS_NAME_PATTERN, cls)
                    .replace(VERSION_JSON_PATTERN, versionjson.getName())
                    .replace(PROJECT_NAME_PATTERN, this.getProjectName());

            File pkgFile = null;
            if (pkg != null) {
                // Dots become directory separators, e.g. com.ralvalor.servlet becomes
                // com/ralvalor/servlet. The separator is escaped because replaceAll treats a backslash
                // in the replacement specially.
                String pkgPath = pkg.replaceAll("\\.", "\\" + File.separator);
                pkgFile = new File(outputFile, pkgPath);
                if (!pkgFile.exists()) {
                    pkgFile.mkdirs();
                }
            } else {
                // A default-package class is written straight into the output folder.
                pkgFile = outputFile;
            }

            File file = new File(pkgFile, cls + ".java");
            FileOutputStream os = new FileOutputStream(file);
            os.write(template.getBytes());
            os.flush();
            os.close();
            // The root is the output folder, not the package folder, so the compiler resolves the
            // package path below it.
            project.addCompileSourceRoot(outputFile.getAbsolutePath());
            log.info("VersionServlet: " + file.getAbsolutePath());
        } catch (Exception ex) {
            throw new MojoExecutionException("Error occurred when generating VersionServlet", ex);
        }
    }

    /**
     * Reads the template in 1024-byte chunks and joins them into one string. A missing template
     * gives a null stream, and the read then throws, which execute wraps as an execution error.
     */
    private String readTemplate() throws Exception {
        StringBuilder template = new StringBuilder();
        try (InputStream resource = this.getClass().getClassLoader().getResourceAsStream(VERSION_SERVLET_TEMPLATE)) {
            byte[] data = new byte[1024];
            int len = 0;
            while ((len = resource.read(data)) != -1) {
                template.append(new String(data, 0, len));
            }
        }
        return template.toString();
    }

    /**
     * Splits at the last dot: "com.ralvalor.servlet.VersionServlet" gives {"com.ralvalor.servlet",
     * "VersionServlet"}, and a name without a dot gives {null, name}.
     */
    private String[] pkgCls() {
        int index = servletName.lastIndexOf(".");
        String pkg = null;String cls = null;
        // A name ending in a dot, such as "a.b.", gives package "a.b" and an empty class name
        // rather than null.
        if (index > -1) {
            pkg = servletName.substring(0, index);
            cls = servletName.substring(index + 1);
        } else {
            cls = servletName;
        }
        return new String[]{pkg, cls};
    }

}
