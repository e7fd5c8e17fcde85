#!/usr/bin/env python3
"""Compiles the app's resources with Debian's aapt (v1) against framework-res.apk, beside the libraries'
resources (from deps/target/aars, rewritten for aapt v1 into TARGET/lib-res), into TARGET/resources.ap_,
and writes the R classes into R_DIR: the app's and the project's other packages' (every app resource),
and one per library package (the names in its AAR's R.txt, with the app's final ids).
Usage: build-res.py TARGET R_DIR"""
import glob, hashlib, os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET, R_DIR = sys.argv[1], sys.argv[2]
APP_RES = os.path.join(ROOT, "src/main/res")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
AARS = os.path.join(ROOT, "deps/target/aars")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.bribevan.androidradio"
# The project's own packages that hold an R class (the given R.java files, left out of the build) and the
# ExoPlayer 2 package whose R the code names: each gets every app resource but attrs and styleables.
EXTRA_PACKAGES = ["com.bribevan.core.designsystem", "com.bribevan.androidradio.media.library",
                  "com.bribevan.core.imagecropper", "com.bribevan.feature.playsession", "com.bribevan.data",
                  "com.bribevan.core.ui", "com.bribevan.core.logging.android", "com.bribevan.core.utils.android",
                  "com.bribevan.utils.composeui", "com.google.android.exoplayer2"]
LSTAR = 0x01010647  # android:lStar, unknown to framework-res 29: dropped from the sources, put back in R


def inputs_digest():
    h = hashlib.sha1(open(__file__, "rb").read())
    for base in (APP_RES, AARS):
        for dirpath, _, files in sorted(os.walk(base)):
            for f in sorted(files):
                p = os.path.join(dirpath, f)
                h.update(f"{p}:{os.path.getmtime(p)}".encode())
    h.update(str(os.path.getmtime(MANIFEST)).encode())
    return h.hexdigest()


stamp = os.path.join(TARGET, "res.stamp")
digest = inputs_digest()
if os.path.exists(stamp) and open(stamp).read() == digest and os.path.isdir(R_DIR):
    sys.exit(0)

lib_res_root = os.path.join(TARGET, "lib-res")
shutil.rmtree(lib_res_root, ignore_errors=True)
libs = sorted(d for d in glob.glob(os.path.join(AARS, "*")) if os.path.isdir(os.path.join(d, "res")))

# Material's <macro>s are inlined where they are referenced.
macros = {}
for lib in libs:
    for f in glob.glob(os.path.join(lib, "res/values*/*.xml")):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
            macros[name] = value.strip()

lstar_styleables = set()
referenced_ids = set()


def rewrite_values(text):
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)

    def styleable(m):
        body = m.group(0)
        if re.search(r'<attr\b[^>]*name="android:lStar"', body):
            lstar_styleables.add(m.group(1))
            body = re.sub(r'\s*<attr\b[^>]*name="android:lStar"[^>]*/>', "", body)
        return re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", re.sub(
            r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", body))

    text = re.sub(r'<declare-styleable name="([^"]+)".*?</declare-styleable>', styleable, text, flags=re.S)
    return drop_redefined_attrs(text)


defined_attrs = set()


def drop_redefined_attrs(text):
    """An attr that an earlier library defines (Media3's and ExoPlayer 2's share names) is only referenced
    here; an attr a styleable lists twice is listed once."""
    seen_here, in_styleable = set(), []

    def attr(name, inside):
        styleable = in_styleable[-1] if in_styleable else None
        defines = not name.startswith("android:") and ("format=" in inside or "</attr>" in inside)
        if styleable is not None:
            key = (styleable, name)
            if key in seen_here:
                return ""
            seen_here.add(key)
        if defines:
            if name in defined_attrs and name not in seen_here:
                return f'<attr name="{name}"/>' if styleable is not None else ""
            defined_attrs.add(name)
            seen_here.add(name)
        return inside

    out, pos = [], 0
    for m in re.finditer(r'<declare-styleable name="([^"]+)"[^>]*>|</declare-styleable>|'
                         r'<attr\b[^>]*?name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', text, flags=re.S):
        out.append(text[pos:m.start()])
        pos = m.end()
        tok = m.group(0)
        if tok.startswith("<declare-styleable"):
            in_styleable.append(m.group(1))
            out.append(tok)
        elif tok.startswith("</declare-styleable"):
            in_styleable.pop()
            out.append(tok)
        else:
            out.append(attr(re.match(r'<attr\b[^>]*?name="([^"]+)"', tok).group(1), tok))
    out.append(text[pos:])
    return "".join(out)


for lib in libs:
    dest = os.path.join(lib_res_root, os.path.basename(lib))
    for dirpath, _, files in os.walk(os.path.join(lib, "res")):
        folder = os.path.basename(dirpath)
        m = re.search(r"-v(\d+)", folder)
        if m and int(m.group(1)) >= 30:
            continue
        for f in files:
            src = os.path.join(dirpath, f)
            out = os.path.join(dest, folder, f)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copyfile(src, out)
                continue
            text = open(src, encoding="utf-8").read()
            text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
            if folder.startswith("values"):
                text = rewrite_values(text)
            text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
            referenced_ids.update(re.findall(r'@id/([A-Za-z0-9_]+)', text))
            open(out, "w", encoding="utf-8").write(text)

extra_ids = os.path.join(lib_res_root, "_ids", "values")
os.makedirs(extra_ids, exist_ok=True)
with open(os.path.join(extra_ids, "ids.xml"), "w") as f:
    f.write("<resources>\n" + "".join(f'  <item type="id" name="{i}"/>\n' for i in sorted(referenced_ids)) + "</resources>\n")

raw = os.path.join(TARGET, "r-raw")
shutil.rmtree(raw, ignore_errors=True)
os.makedirs(raw)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", MANIFEST,
       "-I", FRAMEWORK, "-J", raw, "--output-text-symbols", raw, "-F", os.path.join(TARGET, "resources.ap_")]
if os.path.isdir(APP_RES):
    cmd += ["-S", APP_RES]
for d in sorted(glob.glob(os.path.join(lib_res_root, "*"))):
    cmd += ["-S", d]
res = subprocess.run(cmd, capture_output=True, text=True)
if res.returncode != 0:
    sys.stderr.write(res.stdout + res.stderr)
    sys.exit("aapt failed")


def read_rtxt(path):
    """{(type, name): value} where value is an int, or a list of ints for styleable arrays."""
    table = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        kind, typ, name, value = parts
        if kind == "int[]":
            table[(typ, name)] = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", value)]
        else:
            table[(typ, name)] = int(value.strip(), 0)
    return table


app = read_rtxt(os.path.join(raw, "R.txt"))

# Put android:lStar back into the styleables that declared it, keeping each array sorted and its indices right.
for st in lstar_styleables:
    arr = app.get(("styleable", st))
    if arr is None:
        continue
    index_names = {v: k[1] for k, v in app.items() if k[0] == "styleable" and k[1].startswith(st + "_")
                   and isinstance(v, int) and k[1][len(st) + 1:]}
    members = [(arr[i], name) for i, name in sorted(index_names.items()) if i < len(arr)]
    members.append((LSTAR, st + "_android_lStar"))
    members.sort()
    for name in index_names.values():
        app.pop(("styleable", name), None)
    app[("styleable", st)] = [v for v, _ in members]
    for i, (_, name) in enumerate(members):
        app[("styleable", name)] = i


def write_r(package, entries, final):
    by_type = {}
    for (typ, name), value in sorted(entries.items()):
        by_type.setdefault(typ, []).append((name, value))
    mod = "public static final" if final else "public static"
    lines = [f"package {package};\n\npublic final class R {{\n    private R() {{}}\n"]
    for typ in sorted(by_type):
        lines.append(f"    public static final class {typ} {{\n        private {typ}() {{}}\n")
        for name, value in by_type[typ]:
            if isinstance(value, list):
                lines.append(f"        {mod} int[] {name} = {{ {', '.join(hex(v) for v in value)} }};\n")
            else:
                lines.append(f"        {mod} int {name} = {hex(value)};\n")
        lines.append("    }\n")
    lines.append("}\n")
    path = os.path.join(R_DIR, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("".join(lines))


shutil.rmtree(R_DIR, ignore_errors=True)
write_r(APP_PACKAGE, app, True)
plain = {k: v for k, v in app.items() if k[0] not in ("styleable", "attr")}
for package in EXTRA_PACKAGES:
    write_r(package, plain, False)
done = {APP_PACKAGE, *EXTRA_PACKAGES}
for lib in sorted(glob.glob(os.path.join(AARS, "*"))):
    rtxt, manifest = os.path.join(lib, "R.txt"), os.path.join(lib, "AndroidManifest.xml")
    if not os.path.exists(rtxt) or not os.path.exists(manifest) or os.path.getsize(rtxt) == 0:
        continue
    package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
    if package in done:
        continue
    done.add(package)
    entries = {k: app.get(k, [] if isinstance(v, list) else 0) for k, v in read_rtxt(rtxt).items()}
    write_r(package, entries, False)
open(stamp, "w").write(digest)
print(f"build-res: {len(app)} resources, R for {len(done)} packages")
