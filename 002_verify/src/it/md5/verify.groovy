import java.security.MessageDigest

def hasMD5 = { path ->
    def file = new File(basedir, path)
    new File(file.path + '.MD5').text == MessageDigest.getInstance('MD5').digest(file.bytes).encodeHex().toString()
}
assert hasMD5('target/verify-1.0.jar')
assert hasMD5('dist/app.war') && hasMD5('dist/DIST.ZIP')
assert new File(basedir, 'dist').list().sort() == ['DIST.ZIP', 'DIST.ZIP.MD5', 'app.war', 'app.war.MD5', 'lib.jar']
