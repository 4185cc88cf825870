#!/usr/bin/env python3
"""Android build steps that Maven has no plug-in for (run by the pom in generate-sources).

1. Unpacks every AAR listed in target/aars.txt (those built on the pre-AndroidX support library
   rewritten to AndroidX first, by Jetifier, as the Android build does): its classes.jar and
   libs/*.jar go into target/classes, so they are on the compile and test class path.
2. Copies each AAR's res/ into target/aar-res/, with the few rewrites that aapt v1 needs.
3. Runs Debian's aapt over the app's manifest and res/ plus the AARs' res/ and assets/: it writes the app's
   R.java into target/generated-sources/r and the resources apk (target/resources.ap_) that
   Robolectric loads.
4. Writes each AAR package's R.java beside it, with the names of the AAR's R.txt and the app's
   values (as the Android build does; aapt's --extra-packages would copy every name into each).
"""
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.ixdavan.eprivo"

target = sys.argv[1]
base = os.path.dirname(target)
classes = os.path.join(target, "classes")
aar_dir = os.path.join(target, "aar")
res_dir = os.path.join(target, "aar-res")
gen_dir = os.path.join(target, "generated-sources", "r")


def unpack_jar(data, into):
    with zipfile.ZipFile(data) as jar:
        for name in jar.namelist():
            if name.endswith("/") or name.startswith("META-INF/") and not name.startswith("META-INF/services/"):
                continue
            out = os.path.join(into, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with jar.open(name) as src, open(out, "wb") as dst:
                shutil.copyfileobj(src, dst)


def normalise_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)

    def styleable(m):
        return re.sub(r'(<attr)\s+format="[^"]*"(\s+name="android:[^"]+")', r'\1\2', m.group(0))
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)
    return re.sub(r'\s+android:lStar="[^"]*"', '', text)


def copy_res(src, dst):
    for root, _, files in os.walk(src):
        folder = os.path.basename(root)
        for f in files:
            out_dir = os.path.join(dst, os.path.relpath(root, src))
            os.makedirs(out_dir, exist_ok=True)
            path = os.path.join(root, f)
            if not f.endswith(".xml"):
                shutil.copy(path, out_dir)
                continue
            with open(path, encoding="utf-8") as fh:
                text = fh.read()
            if folder.startswith("values"):
                text = normalise_values(text)
            else:
                text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
                if folder.startswith("layout"):
                    text = text.replace('"@id/', '"@+id/')
            with open(os.path.join(out_dir, f), "w", encoding="utf-8") as fh:
                fh.write(text)


def jetify(aars):
    """The libraries (not the support library's or AndroidX's own) whose classes use the pre-AndroidX support
    library are rewritten to AndroidX by Jetifier, once, into target/jetified."""
    done = os.path.join(target, "jetified")
    todo, result = [], []
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            classes = b""
            if "classes.jar" in z.namelist():
                with zipfile.ZipFile(io.BytesIO(z.read("classes.jar"))) as jar:
                    classes = b"".join(jar.read(n) for n in jar.namelist() if n.endswith(".class"))
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        if b"android/support/" in classes and not package.startswith(("android.support.", "android.arch.", "androidx.")):
            jetified = os.path.join(done, os.path.basename(aar))
            if not os.path.exists(jetified):
                todo += [aar, jetified]
            aar = jetified
        result.append(aar)
    if todo:
        os.makedirs(done, exist_ok=True)
        jars = os.path.join(target, "jetifier")
        classpath = os.pathsep.join(os.path.join(jars, j) for j in sorted(os.listdir(jars)))
        subprocess.run(["java", "-cp", classpath, os.path.join(base, "scripts", "Jetify.java")] + todo, check=True)
    return result


def main():
    with open(os.path.join(target, "aars.txt")) as fh:
        aars = [p for p in fh.read().strip().split(os.pathsep) if p]
    os.makedirs(classes, exist_ok=True)
    packages, res_dirs, libraries = [], [], {}
    aars = jetify(aars)
    for aar in sorted(aars):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(aar_dir, name)
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            jars = [os.path.join(out, "classes.jar")]
            libs = os.path.join(out, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    unpack_jar(jar, classes)
            if os.path.isdir(os.path.join(out, "res")):
                copy_res(os.path.join(out, "res"), os.path.join(res_dir, name))
        with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as fh:
            packages.append(re.search(r'package="([^"]+)"', fh.read()).group(1))
        if packages[-1] != APP_PACKAGE:
            libraries.setdefault(packages[-1], []).append(os.path.join(out, "R.txt"))
        # The pre-AndroidX support libraries (under debugdrawer and ucrop) declare the same attributes
        # as AndroidX in older formats: their classes get an R, their res/ stays out.
        if os.path.isdir(os.path.join(res_dir, name)) and not packages[-1].startswith("android.support."):
            res_dirs.append(os.path.join(res_dir, name))
    app_r = os.path.join(gen_dir, *APP_PACKAGE.split("."), "R.java")
    old_r = open(app_r, encoding="utf-8").read() if os.path.exists(app_r) else None
    shutil.rmtree(gen_dir, ignore_errors=True)
    os.makedirs(gen_dir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
           "--custom-package", APP_PACKAGE,
           "-S", os.path.join(base, "src", "main", "res")]
    for d in res_dirs:
        cmd += ["-S", d]
    # aapt v1 takes one assets folder: the app's assets and each AAR's (fonts) merged into one.
    assets = os.path.join(target, "assets")
    shutil.rmtree(assets, ignore_errors=True)
    for src in [os.path.join(base, "src", "main", "assets")] + [
            os.path.join(aar_dir, os.path.basename(a)[:-4], "assets") for a in sorted(aars)]:
        if os.path.isdir(src):
            shutil.copytree(src, assets, dirs_exist_ok=True)
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", gen_dir, "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(cmd, check=True)
    # javac inlines the ids: with new ones, the app's classes are all compiled again (the compiler
    # plug-in recompiles the whole module when its list of inputs is gone)
    if old_r is not None and old_r != open(app_r, encoding="utf-8").read():
        inputs = os.path.join(target, "maven-status", "maven-compiler-plugin", "compile", "default-compile", "inputFiles.lst")
        if os.path.exists(inputs):
            os.remove(inputs)
    values = app_r_values()
    for package, r_txts in libraries.items():
        write_library_r(package, r_txts, values)


def app_r_values():
    """(type, name) -> value text, read from the R.java that aapt wrote for the app."""
    with open(os.path.join(gen_dir, *APP_PACKAGE.split("."), "R.java"), encoding="utf-8") as fh:
        text = re.sub(r"/\*.*?\*/", "", fh.read(), flags=re.S)
    values = {}
    for m in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", text, flags=re.S):
        kind, body = m.group(1), m.group(2)
        for v in re.finditer(r"public static final int(\[\])? (\w+)\s*=\s*(\{.*?\}|[^;]+);", body, flags=re.S):
            values[(kind, v.group(2))] = (v.group(1) or "", " ".join(v.group(3).split()))
    return values


def write_library_r(package, r_txts, values):
    kinds = {}
    for r_txt in filter(os.path.exists, r_txts):
        with open(r_txt, encoding="utf-8") as fh:
            for line in fh:
                parts = line.split()
                if len(parts) >= 3 and (parts[1], parts[2]) in values:
                    kinds.setdefault(parts[1], []).append(parts[2])
    out = ["package %s;" % package, "", "public final class R {"]
    for kind in sorted(kinds):
        out.append("    public static final class %s {" % kind)
        for name in sorted(set(kinds[kind])):
            array, value = values[(kind, name)]
            out.append("        public static final int%s %s = %s;" % (array, name, value))
        out.append("    }")
    out.append("}")
    folder = os.path.join(gen_dir, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as fh:
        fh.write("\n".join(out) + "\n")


main()
