#!/usr/bin/env python3
"""The Android part of the Maven build (generate-sources).

- Puts each AAR's classes.jar and libs/*.jar on the class path: unpacked into target/classes
  (test-only AARs into target/test-classes).
- Runs Debian's aapt (v1) over src/main/res and the AARs' res: the resources apk that Robolectric
  reads, and the R classes of the app's R packages and of each library, compiled into target/classes.
  aapt v1 knows the API-29 framework only, so a copy of each AAR's res is first brought to what it
  reads (see fix_values and fix_file).
- Writes com/android/tools/test_config.properties for Robolectric.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src/main/res")
APP_ASSETS = os.path.join(ROOT, "src/main/assets")
APP_PACKAGE = "io.token.talk.app"
# The app's R packages: once separate modules, now one resource table.
R_PACKAGES = ["com.app.common", "io.token.talk.base.business", "io.token.talk.base.module",
              "io.token.talk.im", "io.token.talk.main", "io.token.talk.market", "io.token.talk.mine",
              "io.token.talk.moment", "io.token.talk.resource", "io.token.talk.wallet"]
SKIPPED_ENTRIES = ("META-INF/MANIFEST.MF", "module-info.class")
# ARouter 1.5.2 (its api and its route processor) still names the old support library.
SUPPORT_TO_ANDROIDX = [("android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat"),
                       ("android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat"),
                       ("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"),
                       ("android/support/annotation/", "androidx/annotation/")]


def read_paths(name):
    path = os.path.join(TARGET, name)
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p]


def unpack_aar(aar):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(TARGET, "aar", name)
    stamp = os.path.join(dest, ".unpacked")
    if not os.path.exists(stamp):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        open(stamp, "w").close()
    return dest


def extract_classes(aar_dir, out):
    jars = [os.path.join(aar_dir, "classes.jar")]
    libs = os.path.join(aar_dir, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for entry in z.namelist():
                if entry.endswith("/") or entry in SKIPPED_ENTRIES or entry.startswith("META-INF/versions/"):
                    continue
                path = os.path.join(out, entry)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as f:
                    f.write(z.read(entry))


def jetify_text(text):
    for old, new in SUPPORT_TO_ANDROIDX:
        for o, n in ((old, new), (old.replace("/", "."), new.replace("/", "."))):
            text = re.sub(re.escape(o) + r"(?![\w$])" if not o.endswith(("/", ".")) else re.escape(o), n, text)
    return text


def jetify_class(data):
    """The class file with the support-library names in its constant pool turned into AndroidX ones."""
    out = bytearray(data[:10])
    count = int.from_bytes(data[8:10], "big")
    pos, index = 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = int.from_bytes(data[pos + 1:pos + 3], "big")
            text = jetify_text(data[pos + 3:pos + 3 + length].decode("utf-8", "surrogatepass")).encode("utf-8", "surrogatepass")
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            pos += 3 + length
        else:
            out += data[pos:pos + 1 + sizes[tag]]
            pos += 1 + sizes[tag]
        index += 2 if tag in (5, 6) else 1
    return bytes(out + data[pos:])


def jetify_tree(root):
    for dirpath, _, files in os.walk(root):
        for f in files:
            path = os.path.join(dirpath, f)
            if f.endswith(".class"):
                data = open(path, "rb").read()
                if b"android/support" in data or b"android.support" in data:
                    open(path, "wb").write(jetify_class(data))


def jetify_jar(src, dest):
    os.makedirs(os.path.dirname(dest), exist_ok=True)
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dest, "w", zipfile.ZIP_DEFLATED) as zout:
        for entry in zin.infolist():
            data = zin.read(entry.filename)
            if entry.filename.endswith(".class"):
                data = jetify_class(data)
            zout.writestr(entry, data)


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x[0-9a-f]+ android:attr/(\w+)", out))


KNOWN_ATTRS = None
PLACEHOLDERS = set()  # android attrs unknown to aapt, declared once as app attrs android_<name>
ANY_FORMAT = "reference|string|integer|boolean|color|float|dimension|fraction"


def fix_styleable_attr(m):
    tag = re.sub(r'\s+format="[^"]*"', "", m.group(0))
    name = m.group(1)
    if name in KNOWN_ATTRS:
        return tag
    tag = tag.replace('name="android:%s"' % name, 'name="android_%s"' % name)
    if name in PLACEHOLDERS:
        return tag
    PLACEHOLDERS.add(name)
    return tag.replace("<attr ", '<attr format="%s" ' % ANY_FORMAT, 1)


def replace_macros(text, macros):
    return re.sub(r"@macro/(\w+)", lambda m: macros.get(m.group(1), m.group(0)), text)


def fix_values(text, macros):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r"\1/>", text)
    text = re.sub(r"<macro\s+name=\"[^\"]*\">[^<]*</macro>", "", text)
    text = replace_macros(text, macros)

    def styleable(m):
        return re.sub(r'<attr\b[^>]*\bname="android:(\w+)"[^>]*>', fix_styleable_attr, m.group(0))
    text = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)

    def style_item(m):
        return "" if m.group(1) not in KNOWN_ATTRS else m.group(0)
    text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>', style_item, text)
    text = re.sub(r'<item name="android:(\w+)"[^>]*/>', style_item, text)
    text = re.sub(r"<dimen name=\"(\w+)\">(-?[\d.]+)%</dimen>",
                  r'<item name="\1" type="dimen" format="fraction">\2%</item>', text)
    return text


def fix_file(text, macros):
    text = replace_macros(text, macros)
    text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
    text = re.sub(r"@android:color/system_\w+", "#FF808080", text)

    def attr(m):
        return "" if m.group(1) not in KNOWN_ATTRS else m.group(0)
    text = re.sub(r'\s+android:(\w+)="[^"]*"', attr, text)
    text = re.sub(r'"@id/', '"@+id/', text)
    return text


def newer_qualifier(dirname):
    m = re.search(r"-v(\d+)", dirname)
    return m is not None and int(m.group(1)) > 29


def prepare_res(aar_dir, name):
    src = os.path.join(aar_dir, "res")
    if not os.path.isdir(src) or not any(os.scandir(src)):
        return None
    dest = os.path.join(TARGET, "aar-res", name)
    shutil.rmtree(dest, ignore_errors=True)
    macros = {}
    for d in os.listdir(src):
        for f in os.listdir(os.path.join(src, d)):
            if f.endswith(".xml"):
                t = open(os.path.join(src, d, f), encoding="utf-8").read()
                for m in re.finditer(r'<macro\s+name="([^"]*)">([^<]*)</macro>', t):
                    macros[m.group(1)] = m.group(2).strip()
    for d in sorted(os.listdir(src)):
        if newer_qualifier(d):
            continue
        os.makedirs(os.path.join(dest, d))
        for f in os.listdir(os.path.join(src, d)):
            s, t = os.path.join(src, d, f), os.path.join(dest, d, f)
            if not f.endswith(".xml"):
                shutil.copyfile(s, t)
                continue
            text = open(s, encoding="utf-8").read()
            text = fix_values(text, macros) if d.startswith("values") else fix_file(text, macros)
            open(t, "w", encoding="utf-8").write(text)
    return dest


def manifest_package(aar_dir):
    path = os.path.join(aar_dir, "AndroidManifest.xml")
    if not os.path.exists(path):
        return None
    m = re.search(r'package="([^"]+)"', open(path, encoding="utf-8").read())
    return m.group(1) if m else None


def read_symbols(path):
    symbols = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, symbols, out_dir, wanted=None):
    types = {}
    for (rtype, name), (jtype, value) in symbols.items():
        types.setdefault(rtype, []).append((name, jtype, value))
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(types):
        lines.append("  public static final class %s {" % rtype)
        for name, jtype, value in sorted(types[rtype]):
            if jtype == "int[]":
                lines.append("    public static final int[] %s = %s;" % (name, value))
            else:
                lines.append("    public static final int %s = %s;" % (name, value))
        lines.append("  }")
    lines.append("}")
    path = os.path.join(out_dir, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(lines) + "\n")
    return path


def library_symbols(r_txt, app):
    """The fields of a library's R.txt, with the ids aapt gave them in this build."""
    out = {}
    for line in open(r_txt):
        parts = line.split(None, 3)
        if len(parts) < 3:
            continue
        key = (parts[1], parts[2])
        if key in app:
            out[key] = app[key]
    return out


def main():
    global KNOWN_ATTRS
    KNOWN_ATTRS = framework_attrs()
    classes = os.path.join(TARGET, "classes")
    test_classes = os.path.join(TARGET, "test-classes")
    compile_aars = read_paths("aar-compile.txt")
    test_aars = [a for a in read_paths("aar-test.txt") if a not in compile_aars]

    libraries = []  # (package, R.txt, res dir)
    for aar, out in [(a, classes) for a in compile_aars] + [(a, test_classes) for a in test_aars]:
        aar_dir = unpack_aar(aar)
        stamp = os.path.join(aar_dir, ".classes-" + os.path.basename(out))
        if not os.path.exists(stamp) or not os.path.isdir(out):
            extract_classes(aar_dir, out)
            open(stamp, "w").close()
        if os.path.basename(aar).startswith("arouter-api"):
            jetify_tree(os.path.join(out, "com", "alibaba", "android", "arouter"))
        if out == classes:
            name = os.path.basename(aar_dir)
            res = prepare_res(aar_dir, name)
            r_txt = os.path.join(aar_dir, "R.txt")
            libraries.append((manifest_package(aar_dir), r_txt if os.path.exists(r_txt) else None, res))

    gen = os.path.join(TARGET, "generated-sources", "r-java")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols_dir = os.path.join(TARGET, "r-symbols")
    os.makedirs(symbols_dir, exist_ok=True)
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--min-sdk-version", "23",
           "-M", MANIFEST, "-I", FRAMEWORK, "-J", gen, "--output-text-symbols", symbols_dir, "-F", apk]
    if os.path.isdir(APP_RES):
        cmd += ["-S", APP_RES]
    for _, _, res in libraries:
        if res:
            cmd += ["-S", res]
    if os.path.isdir(APP_ASSETS):
        cmd += ["-A", APP_ASSETS]
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode != 0:
        sys.stderr.write(run.stdout + run.stderr)
        sys.exit("aapt failed")

    app = read_symbols(os.path.join(symbols_dir, "R.txt"))
    sources = [os.path.join(gen, *APP_PACKAGE.split("."), "R.java")]
    for package in R_PACKAGES:
        sources.append(write_r(package, app, gen))
    by_package = {}
    for package, r_txt, _ in libraries:
        if package and r_txt and package not in R_PACKAGES + [APP_PACKAGE]:
            by_package.setdefault(package, {}).update(library_symbols(r_txt, app))
    for package, fields in sorted(by_package.items()):
        sources.append(write_r(package, fields, gen))
    run = subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "--release", "17", "-d", classes] + sources,
                         capture_output=True, text=True)
    if run.returncode != 0:
        sys.stderr.write(run.stdout + run.stderr)
        sys.exit("javac of the R classes failed")

    processor = os.path.join(TARGET, "processor", "arouter-compiler.jar")
    if os.path.exists(processor):
        jetify_jar(processor, os.path.join(TARGET, "processor", "arouter-compiler-jetified.jar"))

    config = os.path.join(test_classes, "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    open(config, "w").write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                            % (MANIFEST, apk, APP_PACKAGE))


if __name__ == "__main__":
    main()
