import groovy.json.JsonSlurper
import java.util.zip.ZipFile

def text = new File(basedir, 'target/classes/version.json').text
assert (text =~ /"(\w+)":/).collect { it[1] }.take(6) == ['name', 'version', 'buildJdk', 'buildTimestamp', 'buildBy', 'depend']
def json = new JsonSlurper().parseText(text)
assert json.name == 'version-json-1.0'
assert json.version == '1.0.42'
assert json.buildJdk == System.getProperty('java.version')
assert json.buildTimestamp ==~ /\d{4}-\d\d-\d\d \d\d:\d\d:\d\d\.\d{3}/
assert json.buildBy == System.getProperty('user.name')
assert json.depend == [core: '1.2.0', util: '2.0.1']
def jar = new ZipFile(new File(basedir, 'target/version-json-1.0.jar'))
assert jar.getInputStream(jar.getEntry('version.json')).text == text

def nodepend = new JsonSlurper().parse(new File(basedir, 'target/nodepend/version.json'))
assert nodepend.version == '1.0.42' && !nodepend.containsKey('depend')
assert new File(basedir, 'build.log').text.contains('[WARNING] depend file isn\'t existed')
