import java.util.zip.ZipFile

def file = { path -> new File(basedir, path) }
def source = file('target/generated-sources/version/com/ralvalor/servlet/VersionServlet.java').text
assert source.startsWith('package com.ralvalor.servlet;')
assert file('target/classes/com/ralvalor/servlet/VersionServlet.class').isFile()
assert !file('target/generated-sources/version/PlainServlet.java').text.contains('package ')
assert file('target/classes/PlainServlet.class').isFile()
def jar = new ZipFile(file('target/version-servlet-1.0.jar'))
assert ['version.json', 'PlainServlet.class', 'com/ralvalor/servlet/VersionServlet.class'].every { jar.getEntry(it) }
