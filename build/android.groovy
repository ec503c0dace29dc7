// The Android steps Maven lacks, run before compiling: each AAR on the class path is unpacked, its
// classes.jar and libs/*.jar take its place on the compile and test class paths, and aapt links
// the app's res/ with the AARs' into the R classes and the resource APK that Robolectric reads.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def jar = new DefaultArtifactHandler('jar')
jar.addedToClasspath = true

def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def out = new File(dir, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { it << z.getInputStream(e) }
        }
    }
}

def resDirs = [], packages = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aars/${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) {
        unzip(a.file, dir)
        // aapt 1 rejects the shorthand <id name="x"/> in values.xml
        def values = new File(dir, 'res/values/values.xml')
        if (values.exists()) values.text = values.text.replaceAll(/<id name="([^"]*)"\s*\/>/, '<item type="id" name="$1"/>')
    }
    a.file = new File(dir, 'classes.jar')
    a.artifactHandler = jar
    // Maven rebuilds project.artifacts from the resolved set for each plugin, so an artifact added
    // here never reaches the class paths: the libs' classes join classes.jar in one merged jar
    def libs = new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }
    if (libs) {
        def merged = new File(dir, 'classes-libs.jar')
        if (!merged.exists()) {
            def seen = [] as Set
            new java.util.zip.ZipOutputStream(merged.newOutputStream()).withCloseable { out ->
                ([a.file] + libs).each { j ->
                    new ZipFile(j).withCloseable { z ->
                        z.entries().findAll { !it.directory && seen.add(it.name) }.each { e ->
                            out.putNextEntry(new java.util.zip.ZipEntry(e.name))
                            out << z.getInputStream(e)
                            out.closeEntry()
                        }
                    }
                }
            }
        }
        a.file = merged
    }
    def res = new File(dir, 'res')
    if (res.list()) resDirs << res
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) packages << (manifest.text =~ /package="([^"]+)"/)[0][1]
}

def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', new File(base, 'src/main/AndroidManifest.xml').path,
           '-I', project.properties['android.jar'],
           '-J', rDir.path, '-F', new File(target, 'resources.ap_').path]
def appRes = new File(base, 'src/main/res')
if (appRes.exists()) cmd += ['-S', appRes.path]
resDirs.each { cmd += ['-S', it.path] }
cmd += ['--extra-packages', (packages.unique() + project.properties['r.packages'].split(':').toList()).join(':')]
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(new StringBuilder(), err)
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n" + err)

project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(base, 'stubs/java').path)
// the replacement API server (stubs/server) runs from the test class path, never the app's
project.addTestCompileSourceRoot(new File(base, 'stubs/server').path)
