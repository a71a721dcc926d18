#!/usr/bin/env python3
"""The Android half of the Maven build, run in generate-sources.

Maven has no Android plugin here, so this script does what the Android build would:
  1. unpacks each AAR that Maven copied to target/aars/: its classes go into target/classes
     (test-only AARs into target/test-classes), its res/ is rewritten where Debian's aapt v1
     can't read it;
  2. runs aapt once over the app's res/ and assets/ and every AAR's res/: R classes for the app
     and each library package, and the resource apk that Robolectric loads;
  3. generates a view binding class per layout, as Android's view binding does;
  4. links the app's sources that are in the build (build/included-sources.txt) into one folder
     for kotlinc and javac; the other files of src/main/java stay out.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

BASE, TARGET = sys.argv[1], sys.argv[2]
GEN = os.path.join(TARGET, "generated-sources", "android")
WORK = os.path.join(TARGET, "android")
APP_PACKAGE = "com.bravovik.remotefortcl"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_aars():
    """Unzips every AAR once; returns the folders of those that have resources, with their packages."""
    main = {os.path.basename(p): p for p in glob.glob(os.path.join(TARGET, "aars", "main", "*.aar"))}
    test = {os.path.basename(p): p for p in glob.glob(os.path.join(TARGET, "aars", "test", "*.aar")) if os.path.basename(p) not in main}
    with_res = []
    for name, path in sorted(main.items()) + sorted(test.items()):
        out = os.path.join(WORK, "aars", name[:-4])
        classes = os.path.join(TARGET, "classes" if name in main else "test-classes")
        stamp = os.path.join(out, ".done")
        if not os.path.exists(stamp) or not os.path.exists(os.path.join(classes, ".aars", name)):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(path) as z:
                z.extractall(out)
            jars = [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar"))
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry.startswith("META-INF/") and not entry.endswith(".kotlin_module"):
                                continue
                            z.extract(entry, classes)
            rewrite_res(os.path.join(out, "res"))
            os.makedirs(os.path.join(classes, ".aars"), exist_ok=True)
            open(os.path.join(classes, ".aars", name), "w").close()
            open(stamp, "w").close()
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            with_res.append((res, package))
    return with_res


def rewrite_res(res):
    """The six rewrites that let aapt v1 read newer AAR resources."""
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        m = re.search(r"-v(\d+)", folder)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, folder))
    ids = set()
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        new = text
        ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', text))
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)

            def styleable(m):
                def attr(a):
                    return re.sub(r'\s+format="[^"]*"', "", a.group(0)) if 'name="android:' in a.group(0) else a.group(0)
                return re.sub(r"<attr\b[^>]*>", attr, m.group(0))
            new = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, new, flags=re.S)
            new = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+%)\s*</dimen>',
                         r'<item type="dimen" name="\1" format="fraction">\2</item>', new)
            new = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[0-9.]+)\s*</dimen>',
                         r'<item type="dimen" name="\1" format="float">\2</item>', new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)
    if ids:
        os.makedirs(os.path.join(res, "values"), exist_ok=True)
        with open(os.path.join(res, "values", "zz_forward_ids.xml"), "w", encoding="utf-8") as f:
            f.write("<resources>\n" + "".join(f'<item type="id" name="{i}"/>\n' for i in sorted(ids)) + "</resources>\n")


def run_aapt(libraries):
    r_dir = os.path.join(GEN, "r")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(BASE, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(BASE, "src", "main", "res")]
    for res, _ in libraries:
        cmd += ["-S", res]
    assets = os.path.join(BASE, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    packages = sorted({p for _, p in libraries if p != APP_PACKAGE})
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    cmd += ["-J", r_dir, "-F", os.path.join(WORK, "resources.ap_")]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("aapt failed")


VIEW_PACKAGES = {"View": "android.view", "ViewStub": "android.view", "SurfaceView": "android.view",
                 "TextureView": "android.view", "WebView": "android.webkit"}


def camel(name, upper):
    parts = [p for p in name.split("_") if p]
    text = "".join(p[:1].upper() + p[1:] for p in parts)
    return text if upper else text[:1].lower() + text[1:]


def view_class(tag):
    if "." in tag:
        return tag
    return VIEW_PACKAGES.get(tag, "android.widget") + "." + tag


def generate_bindings():
    """One binding class per layout, in the shape Android's view binding gives it."""
    import xml.etree.ElementTree as ET
    out = os.path.join(GEN, "bindings", *APP_PACKAGE.split("."), "databinding")
    shutil.rmtree(os.path.join(GEN, "bindings"), ignore_errors=True)
    os.makedirs(out)
    android = "{http://schemas.android.com/apk/res/android}"
    for path in sorted(glob.glob(os.path.join(BASE, "src", "main", "res", "layout", "*.xml"))):
        layout = os.path.basename(path)[:-4]
        cls = camel(layout, True) + "Binding"
        root = ET.parse(path).getroot()
        if root.tag == "merge":
            continue
        root_type = view_class(root.tag)
        fields = []  # (name, type, expression)
        for el in root.iter():
            vid = el.get(android + "id", "")
            if not vid.startswith("@+id/") and not vid.startswith("@id/"):
                continue
            rid = vid.split("/", 1)[1]
            name = camel(rid, False)
            if any(f[0] == name for f in fields):
                continue
            if el.tag == "include":
                inc = camel(el.get("layout").split("/", 1)[1], True) + "Binding"
                fields.append((name, inc, f"{inc}.bind(rootView.findViewById(R.id.{rid}))"))
            elif el.tag in ("fragment", "requestFocus", "tag"):
                continue
            elif el is root:
                fields.append((name, root_type, f"({root_type}) rootView"))
            else:
                t = view_class(el.tag)
                fields.append((name, t, f"({t}) rootView.findViewById(R.id.{rid})"))
        lines = [f"package {APP_PACKAGE}.databinding;", "",
                 "import android.view.LayoutInflater;", "import android.view.View;", "import android.view.ViewGroup;",
                 f"import {APP_PACKAGE}.R;", "",
                 f"/** Generated by build/android_build.py from res/layout/{layout}.xml, as Android's view binding would be. */",
                 f"public final class {cls} implements androidx.viewbinding.ViewBinding {{",
                 f"    private final {root_type} rootView;"]
        lines += [f"    public final {t} {n};" for n, t, _ in fields]
        lines += ["", f"    private {cls}(View rootView) {{", f"        this.rootView = ({root_type}) rootView;"]
        lines += [f"        this.{n} = {e};" for n, _, e in fields]
        lines += ["    }", "", "    @Override", f"    public {root_type} getRoot() {{ return rootView; }}", "",
                  f"    public static {cls} inflate(LayoutInflater inflater) {{ return inflate(inflater, null, false); }}", "",
                  f"    public static {cls} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {{",
                  f"        View root = inflater.inflate(R.layout.{layout}, parent, false);",
                  "        if (attachToParent) parent.addView(root);", "        return bind(root);", "    }", "",
                  f"    public static {cls} bind(View rootView) {{ return new {cls}(rootView); }}", "}", ""]
        open(os.path.join(out, cls + ".java"), "w", encoding="utf-8").write("\n".join(lines))


def link_sources():
    """Hard-links the files named in build/included-sources.txt into the one source folder of the build."""
    src = os.path.join(BASE, "src", "main", "java")
    out = os.path.join(GEN, "app")
    shutil.rmtree(out, ignore_errors=True)
    for line in open(os.path.join(BASE, "build", "included-sources.txt"), encoding="utf-8"):
        pattern = line.split("#", 1)[0].strip()
        if not pattern:
            continue
        matches = glob.glob(os.path.join(src, pattern), recursive=True)
        if not matches:
            sys.exit(f"included-sources.txt: nothing matches {pattern}")
        for path in matches:
            if os.path.isfile(path):
                dest = os.path.join(out, os.path.relpath(path, src))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                if not os.path.exists(dest):
                    os.link(path, dest)


if __name__ == "__main__":
    os.makedirs(WORK, exist_ok=True)
    libraries = unpack_aars()
    run_aapt(libraries)
    generate_bindings()
    link_sources()
