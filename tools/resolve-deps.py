#!/usr/bin/env python3
"""Resolves the closure of the libraries listed in tools/libraries.txt, the way Gradle would
(Gradle module metadata first, else the POM; the highest requested version wins; `available-at`
is followed to the -android / -jvm variant; an unserved version gives way to the lowest served
one above it), and writes the result as a flat dependency list into the deps modules' poms
(between the RESOLVED markers), each with a `*:*` exclusion so that Maven resolves nothing more.
Run by hand when tools/libraries.txt changes:  python3 tools/resolve-deps.py
The repository is Maven's own central repository, read from the local Maven installation."""
import glob, json, os, re, sys, urllib.request, zipfile, xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
CACHE = os.path.expanduser("~/.cache/resolve-deps")


def central_url():
    jar = glob.glob("/usr/share/maven/lib/maven-model-builder*.jar") or glob.glob(
        os.path.join(os.path.dirname(os.path.realpath(os.popen("which mvn").read().strip())), "../lib/maven-model-builder*.jar"))
    pom = zipfile.ZipFile(jar[0]).read("org/apache/maven/model/pom-4.0.0.xml").decode()
    return re.search(r"<url>(https://[^<]+)</url>", pom).group(1).rstrip("/")


REPO = central_url()


def fetch(path):
    local = os.path.join(CACHE, path)
    if os.path.exists(local):
        data = open(local, "rb").read()
        return None if data == b"\0MISSING" else data
    try:
        data = urllib.request.urlopen(REPO + "/" + path, timeout=60).read()
    except urllib.error.HTTPError as e:
        if e.code != 404:
            raise
        data = None
    os.makedirs(os.path.dirname(local), exist_ok=True)
    open(local, "wb").write(b"\0MISSING" if data is None else data)
    return data


def vkey(v):
    parts = re.split(r"[.\-]", v)
    key = []
    for p in parts:
        if p.isdigit():
            key.append((2, int(p), ""))
        else:
            m = re.match(r"([a-zA-Z]+)(\d*)", p)
            q = (m.group(1).lower() if m else p.lower())
            rank = {"alpha": -4, "a": -4, "beta": -3, "b": -3, "rc": -2, "cr": -2, "dev": -5,
                    "snapshot": -6, "ga": 0, "final": 0, "release": 0, "android": 0, "jre": 0}.get(q, -1)
            key.append((rank, int(m.group(2)) if m and m.group(2) else 0, q))
    while key and key[-1] == (2, 0, ""):
        key.pop()
    return key


def gpath(g, a):
    return g.replace(".", "/") + "/" + a


_versions = {}


def served(g, a):
    if (g, a) not in _versions:
        data = fetch(gpath(g, a) + "/maven-metadata.xml")
        _versions[(g, a)] = [] if data is None else [v.text for v in ET.fromstring(data).iter("version")]
    return _versions[(g, a)]


def pick_served(g, a, v):
    vs = served(g, a)
    if not vs or v in vs:
        return v
    above = sorted((x for x in vs if vkey(x) > vkey(v)), key=vkey)
    stable = [x for x in above if not re.search(r"(alpha|beta|rc|dev|snapshot)", x, re.I)]
    return (stable or above or [v])[0]


def clean_version(v):
    if not v:
        return v
    v = v.strip()
    m = re.match(r"^[\[(]\s*([^,\])]*)\s*(,.*)?[\])]$", v)
    if m:
        return m.group(1) or v
    return v


NS = "{http://maven.apache.org/POM/4.0.0}"


def t(el, name):
    x = el.find(NS + name)
    if x is None:
        x = el.find(name)
    return x.text.strip() if x is not None and x.text else None


def kids(el, *names):
    for n in names:
        el = None if el is None else (el.find(NS + n) if el.find(NS + n) is not None else el.find(n))
    return [] if el is None else list(el)


_poms = {}


def pom(g, a, v):
    """(properties, managed {(g,a): v}, deps [(g,a,v,scope,optional,type)], packaging)"""
    key = (g, a, v)
    if key in _poms:
        return _poms[key]
    data = fetch(f"{gpath(g, a)}/{v}/{a}-{v}.pom")
    if data is None:
        _poms[key] = ({}, {}, [], "jar")
        return _poms[key]
    root = ET.fromstring(re.sub(rb'xmlns="[^"]+"', b'xmlns="http://maven.apache.org/POM/4.0.0"', data, count=1))
    props, managed = {}, {}
    parent = root.find(NS + "parent")
    if parent is not None:
        pp, pm, _, _ = pom(t(parent, "groupId"), t(parent, "artifactId"), t(parent, "version"))
        props.update(pp)
        managed.update(pm)
    pg = t(root, "groupId") or (t(parent, "groupId") if parent is not None else g)
    pv = t(root, "version") or (t(parent, "version") if parent is not None else v)
    for p in kids(root, "properties"):
        props[p.tag.replace(NS, "")] = (p.text or "").strip()
    props.update({"project.groupId": pg, "project.version": pv, "pom.version": pv, "version": pv,
                  "project.parent.version": t(parent, "version") if parent is not None else pv,
                  "project.artifactId": a, "groupId": pg})

    def interp(s):
        for _ in range(5):
            if not s or "${" not in s:
                break
            s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        return s

    for d in kids(root, "dependencyManagement", "dependencies"):
        dg, da, dv = interp(t(d, "groupId")), interp(t(d, "artifactId")), clean_version(interp(t(d, "version")))
        if t(d, "scope") == "import":
            _, im, _, _ = pom(dg, da, dv)
            for k, val in im.items():
                managed.setdefault(k, val)
        else:
            managed[(dg, da)] = dv
    deps = []
    for d in kids(root, "dependencies"):
        dg, da = interp(t(d, "groupId")), interp(t(d, "artifactId"))
        dv = clean_version(interp(t(d, "version"))) or managed.get((dg, da))
        deps.append((dg, da, dv, t(d, "scope") or "compile", (t(d, "optional") or "false") == "true",
                     t(d, "type") or "jar"))
    _poms[key] = (props, managed, deps, t(root, "packaging") or "jar")
    return _poms[key]


def module(g, a, v):
    data = fetch(f"{gpath(g, a)}/{v}/{a}-{v}.module")
    return None if data is None else json.loads(data)


def choose_variant(mod):
    best, score = None, -1
    for var in mod.get("variants", []):
        at = var.get("attributes", {})
        if at.get("org.gradle.usage") not in ("java-runtime",):
            continue
        if at.get("org.gradle.category", "library") != "library":
            continue
        if at.get("org.gradle.docstype") or at.get("com.android.build.api.attributes.BuildTypeAttr", "release") != "release":
            continue
        plat = at.get("org.jetbrains.kotlin.platform.type")
        s = {"androidJvm": 3, "jvm": 2, None: 1}.get(plat, -1)
        if at.get("org.gradle.jvm.environment") == "android":
            s += 1
        if s > score:
            best, score = var, s
    return best


SKIP = re.compile(r"^(org\.jetbrains\.kotlin:kotlin-(stdlib-jdk[78]|stdlib-common|android-extensions-runtime)|"
                  r"com\.google\.guava:listenablefuture|org\.jetbrains:annotations|com\.google\.android:android|"
                  r"com\.google\.code\.findbugs:jsr305|org\.checkerframework:.*|com\.google\.errorprone:.*|"
                  r"com\.google\.j2objc:.*|org\.codehaus\.mojo:animal-sniffer-annotations)$")


def edges(g, a, v):
    """(deps [(g,a,v)], constraints [(g,a,v)], file ext or None, redirect (g,a,v) or None)"""
    mod = module(g, a, v)
    if mod:
        var = choose_variant(mod)
        if var is None:
            return [], [], None, None
        if "available-at" in var:
            r = var["available-at"]
            return [], [], None, (r["group"], r["module"], r["version"])
        deps, cons = [], []
        for d in var.get("dependencies", []):
            if d.get("attributes", {}).get("org.gradle.category") in ("platform", "enforced-platform"):
                continue
            ver = d.get("version", {})
            dv = ver.get("strictly") or ver.get("requires") or ver.get("prefers")
            deps.append((d["group"], d["module"], clean_version(dv)))
        for d in var.get("dependencyConstraints", []):
            ver = d.get("version", {})
            dv = ver.get("strictly") or ver.get("requires") or ver.get("prefers")
            if dv:
                cons.append((d["group"], d["module"], clean_version(dv)))
        files = var.get("files", [])
        ext = None
        for f in files:
            if f["name"].endswith(".aar"):
                ext = "aar"
            elif f["name"].endswith(".jar") and ext is None:
                ext = "jar"
        return deps, cons, ext, None
    props, managed, pdeps, packaging = pom(g, a, v)
    deps = [(dg, da, dv) for dg, da, dv, scope, opt, typ in pdeps
            if scope in ("compile", "runtime") and not opt and dv]
    ext = {"aar": "aar", "pom": None, "bundle": "jar"}.get(packaging, "jar")
    if packaging not in ("aar", "pom") and fetch(f"{gpath(g, a)}/{v}/{a}-{v}.jar") is None:
        ext = "aar" if fetch(f"{gpath(g, a)}/{v}/{a}-{v}.aar") is not None else None
    return deps, [], ext, None


def resolve(roots):
    pinned = {(g, a): v.rstrip("!") for g, a, v in roots if v.endswith("!")}
    roots = [(g, a, v.rstrip("!")) for g, a, v in roots]
    requested, constraints, seen = {}, {}, set()
    for g, a, v in roots:
        requested.setdefault((g, a), set()).add(v)
    changed = True
    while changed:
        changed = False
        sel = {}
        for ga, vs in requested.items():
            cands = set(vs) | constraints.get(ga, set())
            sel[ga] = pinned.get(ga) or max(cands, key=vkey)
            sel[ga] = pick_served(ga[0], ga[1], sel[ga])
        for ga, v in sel.items():
            if (ga, v) in seen:
                continue
            seen.add((ga, v))
            changed = True
            deps, cons, ext, redirect = edges(ga[0], ga[1], v)
            if redirect:
                deps = [redirect]
            for dg, da, dv in deps:
                if SKIP.match(f"{dg}:{da}") or not dv:
                    continue
                s = requested.setdefault((dg, da), set())
                s.add(dv)
            for cg, ca, cv in cons:
                constraints.setdefault((cg, ca), set()).add(cv)
    out = []
    for ga, v in sorted(sel.items()):
        deps, cons, ext, redirect = edges(ga[0], ga[1], v)
        if ext:
            out.append((ga[0], ga[1], v, ext))
    return out


def main():
    roots, test_roots = [], []
    for line in open(os.path.join(ROOT, "tools/libraries.txt")):
        line = line.split("#")[0].strip()
        if not line:
            continue
        scope = roots
        if line.startswith("test "):
            scope, line = test_roots, line[5:].strip()
        g, a, v = line.split(":")
        scope.append((g, a, v))
    main_set = resolve(roots)
    have = {(g, a) for g, a, _, _ in main_set}
    test_set = [x for x in resolve(roots + test_roots) if (x[0], x[1]) not in have]
    for path, items in (("deps/pom.xml", main_set), ("deps-test/pom.xml", test_set)):
        text = open(os.path.join(ROOT, path)).read()
        body = "".join(
            f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
            + ("<type>aar</type>" if ext == "aar" else "")
            + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n"
            for g, a, v, ext in items)
        text = re.sub(r"(<!-- RESOLVED -->\n).*?(\s*<!-- /RESOLVED -->)", lambda m: m.group(1) + body + m.group(2).lstrip("\n"),
                      text, flags=re.S)
        open(os.path.join(ROOT, path), "w").write(text)
        print(path, len(items), "artifacts")


if __name__ == "__main__":
    main()
