def log = new File(basedir, 'build.log').text
// what each execution logged, up to the next blank [INFO] line or the closing rule
def logged = { id -> (log =~ /(?s)echo \($id\) @ echo ---\n(.*?)\[INFO\] (\n|-{20})/)[0][1] }
assert logged('plain') == '[INFO] hello\n[INFO] world\n'
assert logged('warning') == '[WARNING] w:hello\n'
assert logged('error') == '[ERROR] e:hello\n'
assert logged('none') == ''
