/*
 * Exposes the shared version JSON generation as the "version-json" goal, bound by default to the
 * generate-sources phase.
 */
package com.ralvalor.maven;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;

@Mojo(name = "version-json", defaultPhase = LifecyclePhase.GENERATE_SOURCES)
public class VersionJsonMojo extends AbstractVersionMojo {

    public void execute() throws MojoExecutionException, MojoFailureException {
        this.generateVersionJson();
    }
}
