import java.security.MessageDigest

def hasMD5 = { path ->
    def file = new File(basedir, path)
    new File(file.path + '.MD5').text == MessageDigest.getInstance('MD5').digest(file.bytes).encodeHex().toString()
}
assert hasMD5('target/md5-1.0.jar')
assert hasMD5('files/app.war') && hasMD5('files/APP.ZIP')
assert new File(basedir, 'files').list().sort() == ['.jar', 'APP.ZIP', 'APP.ZIP.MD5', 'app.war', 'app.war.MD5', 'notes.txt']
assert new File(basedir, 'build.log').text.contains('[WARNING] missing not exists')
