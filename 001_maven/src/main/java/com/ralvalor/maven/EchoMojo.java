/*
 * Logs each configured echo string, with the prefix added, at a single configured log level that
 * defaults to INFO. It does nothing when the list is unset or empty, and it runs in the package
 * phase unless bound elsewhere.
 */
package com.ralvalor.maven;

import java.util.Iterator;
import java.util.List;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;

@Mojo( name = "echo", defaultPhase = LifecyclePhase.PACKAGE )
public class EchoMojo extends AbstractMojo {

    public enum LogLevels {
        INFO,
        WARNING,
        ERROR,
        DEBUG
    }

    @Parameter( property = "logLevel" )
    private LogLevels logLevel;

    @Parameter( property = "prefix", defaultValue = "")
    private String prefix = "";

    @Parameter( property = "echos" )
    private List<String> echos;

    public void execute() throws MojoExecutionException, MojoFailureException {
        if (echos != null && !echos.isEmpty()) {
            // The default is stored back into the field, so the chosen level also holds for the
            // rest of the loop.
            if (logLevel == null) {
                logLevel = LogLevels.INFO;
            }
            Iterator<String> iterator = echos.iterator();
            while (iterator.hasNext()) {
                String str = iterator.next();
                // With prefix "[x] " and an echo of "hi" the logged line is "[x] hi", and the
                // default empty prefix leaves lines unchanged.
                str = prefix + str;
                switch (logLevel) {
                    case INFO:
                        getLog().info(str);
                        break;
                    case DEBUG:
                        // Maven shows debug lines only when the build runs with debug output
                        // turned on.
                        getLog().debug(str);
                        break;
                    case WARNING:
                        getLog().warn(str);
                        break;
                    case ERROR:
                        getLog().error(str);
                        break;
                }
            }
        }
    }

}
