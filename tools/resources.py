#!/usr/bin/env python3
"""Builds the app's Android resources for the Maven + Robolectric build.

Called by tools/prepare.py at generate-sources as
    python3 tools/resources.py <libdir> <libdir> ...
where each <libdir> is an unpacked library AAR (res/, R.txt, AndroidManifest.xml, assets/).
The project root is the parent of this tools/ folder; everything is written under target/:
  - res-filtered/<lib>/   each library's res, fixed so that Debian's aapt (v1, API 29) takes it
  - resources.ap_         aapt's resource package, read by Robolectric's binary resource mode
  - generated-sources/r/  R classes: the app's (from aapt), a copy for every other package of
                          src/main/java that uses its own R without holding one, and each
                          library's R (its R.txt symbols with the app's ids)
  - merged-assets/        the app's and the libraries' assets
  - test-classes/com/android/tools/test_config.properties  for Robolectric
A second run with unchanged inputs does nothing.
"""
import io
import json
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
APP_PACKAGE = 'com.zoho.platform.fsm'
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src', 'main', 'res')
APP_ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')
JAVA_SRC = os.path.join(ROOT, 'src', 'main', 'java')
FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_ALL = os.path.expanduser(
    '~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/'
    'android-all-15-robolectric-14663667-2.jar')
FILTERED = os.path.join(TARGET, 'res-filtered')
R_DIR = os.path.join(TARGET, 'generated-sources', 'r')
APK = os.path.join(TARGET, 'resources.ap_')
ASSETS = os.path.join(TARGET, 'merged-assets')
PROPERTIES = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
STAMP = os.path.join(TARGET, 'resources.stamp')
AAPT_NS = '{http://schemas.android.com/aapt}attr'
R_TYPES = ('anim|animator|array|attr|bool|color|dimen|drawable|font|fraction|id|integer|interpolator|'
           'layout|menu|mipmap|navigation|plurals|raw|string|style|styleable|transition|xml')


def files_under(top):
    """Every file below top, as (path, mtime, size), sorted."""
    found = []
    for folder, dirs, names in os.walk(top):
        dirs.sort()
        for name in sorted(names):
            path = os.path.join(folder, name)
            st = os.stat(path)
            found.append((path, st.st_mtime_ns, st.st_size))
    return found


def stamp_of(paths):
    """Paths, mtimes and sizes of the given files and of every file below the given folders."""
    entries = []
    for path in paths:
        if os.path.isdir(path):
            entries += files_under(path)
        elif os.path.exists(path):
            st = os.stat(path)
            entries.append((path, st.st_mtime_ns, st.st_size))
    return '\n'.join('%s %d %d' % e for e in entries)


def read(path):
    with open(path, encoding='utf-8') as f:
        return f.read()


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


def framework_attrs():
    """android-all's android.R$attr (name -> id) and the names of those that framework-res (API 29) lacks."""
    cache = os.path.join(FILTERED, 'framework-attrs.json')
    if os.path.exists(cache):
        data = json.loads(read(cache))
        return data['ids'], set(data['newer'])
    if not os.path.exists(ANDROID_ALL):
        sys.exit('resources: %s is missing (Robolectric\'s android-all, resolved by Maven)' % ANDROID_ALL)
    javap = subprocess.run(['javap', '-classpath', ANDROID_ALL, '-constants', 'android.R$attr'],
                           capture_output=True, text=True, check=True).stdout
    ids = {m.group(1): int(m.group(2)) for m in re.finditer(r'static final int (\w+) = (-?\d+);', javap)}
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK_RES],
                          capture_output=True, text=True, check=True).stdout
    old = set(re.findall(r' android:attr/(\w+):', dump))
    newer = sorted(set(ids) - old)
    write(cache, json.dumps({'ids': ids, 'newer': newer}))
    return ids, set(newer)


def inline_drawables(text, folder, stem, res_out):
    """Writes each inline <aapt:attr> element to a drawable file of its own and points its parent at it."""
    prefixes = {}
    for _, (prefix, uri) in ET.iterparse(io.StringIO(text), events=['start-ns']):
        prefixes[prefix] = uri
        try:
            ET.register_namespace(prefix, uri)
        except ValueError:
            pass
    root = ET.fromstring(text)
    out_folder = 'drawable' + folder[folder.index('-'):] if '-' in folder else 'drawable'
    count = 0

    def walk(elem):
        nonlocal count
        for child in list(elem):
            if child.tag != AAPT_NS:
                walk(child)
                continue
            inner = next(iter(child))
            walk(inner)
            name = '%s__aapt_%d' % (stem, count)
            count += 1
            write(os.path.join(res_out, out_folder, name + '.xml'),
                  '<?xml version="1.0" encoding="utf-8"?>\n' + ET.tostring(inner, encoding='unicode'))
            prefix, _, local = child.get('name').rpartition(':')
            elem.set('{%s}%s' % (prefixes[prefix], local) if prefix else local, '@drawable/' + name)
            elem.remove(child)

    walk(root)
    return '<?xml version="1.0" encoding="utf-8"?>\n' + ET.tostring(root, encoding='unicode')


def fix_attr_tag(tag):
    """Drops the format of an android: attr inside a declare-styleable."""
    return re.sub(r'\s+format="[^"]*"', '', tag.group(0)) if 'name="android:' in tag.group(0) else tag.group(0)


def filter_library(lib, name, newer):
    """Copies lib/res into res-filtered/<name>/ with aapt v1's fixes; returns the @id/ names it uses."""
    src = os.path.join(lib, 'res')
    out = os.path.join(FILTERED, name)
    stamp = stamp_of([src, os.path.abspath(__file__)])
    stamp_file = out + '.stamp'
    ids_file = out + '.ids'
    if os.path.exists(stamp_file) and read(stamp_file) == stamp:
        return read(ids_file).split()
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    alternatives = '|'.join(sorted(newer, key=len, reverse=True))
    newer_decl = re.compile(r'<(attr|item)\s+name="android:(?:%s)"[^>]*?(?:/>|>.*?</\1>)\s*' % alternatives, re.S)
    newer_attr = re.compile(r'\s+android:(?:%s)\s*=\s*"[^"]*"' % alternatives)
    macros = {}
    for values in os.listdir(src):
        if values.startswith('values'):
            for f in os.listdir(os.path.join(src, values)):
                for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', read(os.path.join(src, values, f)), re.S):
                    macros[m.group(1)] = m.group(2).strip()
    macro_ref = re.compile(r'@macro/([\w.]+)')
    ids = set()
    for folder in sorted(os.listdir(src)):
        version = re.search(r'-v(\d+)$', folder)
        if version and int(version.group(1)) >= 30:
            continue
        for f in sorted(os.listdir(os.path.join(src, folder))):
            path = os.path.join(src, folder, f)
            target = os.path.join(out, folder, f)
            if not f.endswith('.xml'):
                os.makedirs(os.path.dirname(target), exist_ok=True)
                shutil.copyfile(path, target)
                continue
            text = read(path)
            if folder.startswith('values'):
                text = re.sub(r'<macro\b.*?</macro>\s*', '', text, flags=re.S)
                text = re.sub(r'<id\b', '<item type="id"', text).replace('</id>', '</item>')
                text = re.sub(r'<dimen(\s+name="[^"]+")\s*>([^<]*%)\s*</dimen>',
                              r'<item type="dimen"\1 format="fraction">\2</item>', text)
                text = re.sub(r'<declare-styleable\b.*?</declare-styleable>',
                              lambda m: re.sub(r'<attr\b[^>]*>', fix_attr_tag, m.group(0)), text, flags=re.S)
            while macro_ref.search(text):
                text = macro_ref.sub(lambda m: macros[m.group(1)], text)
            text = newer_attr.sub('', newer_decl.sub('', text))
            if 'aapt:attr' in text:
                text = inline_drawables(text, folder, f[:-4], out)
            ids.update(re.findall(r'@id/([\w.]+)(?![\w.:])', text))
            write(target, text)
    write(ids_file, '\n'.join(sorted(ids)))
    write(stamp_file, stamp)
    return ids


def packages_using_own_r():
    """Packages of src/main/java that import or use their own R; with the packages that hold an R.java."""
    users, holders = set(), set()
    r_use = re.compile(r'R\.(?:%s)\b' % R_TYPES)
    qualifier = re.compile(r'[a-z]\w*(?:\.[a-z]\w*)*')
    imported_r = re.compile(r'^[ \t]*import[ \t]+([\w.]+)\.R\b(?:[ \t]+as[ \t]+\w+)?[ \t]*;?[ \t]*$', re.M)
    for folder, _, names in os.walk(JAVA_SRC):
        for name in names:
            if not name.endswith(('.java', '.kt')):
                continue
            text = read(os.path.join(folder, name))
            package = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
            package = package.group(1) if package else ''
            if name in ('R.java', 'R.kt'):
                holders.add(package)
            imports = imported_r.findall(text)
            users.update(imports)
            for use in r_use.finditer(text):
                start = use.start()
                while start and (text[start - 1].isalnum() or text[start - 1] in '_.'):
                    start -= 1
                before = text[start:use.start()]
                if not before and not imports and package:
                    users.add(package)  # R.x.y in a file of package P that imports no R: P's own R
                elif before.endswith('.') and qualifier.fullmatch(before[:-1]):
                    users.add(before[:-1])  # a.b.R.x.y
    return users, holders


def library_package(lib):
    manifest = os.path.join(lib, 'AndroidManifest.xml')
    m = os.path.exists(manifest) and re.search(r'\bpackage\s*=\s*"([^"]+)"', read(manifest))
    return m.group(1) if m else None


def read_symbols(path):
    """aapt's R.txt: (type, name) -> value text."""
    symbols = {}
    for line in open(path, encoding='utf-8'):
        kind, typ, name, value = line.split(None, 3)
        symbols[(typ, name)] = value.strip()
    return symbols


def library_r(package, txts, app, android_ids):
    """Java source of a library's R: its R.txt symbols (merged over txts) with the app's ids."""
    types, arrays = {}, {}
    for txt in txts:
        array = None
        for line in open(txt, encoding='utf-8'):
            kind, typ, name, value = line.split(None, 3)
            fields = types.setdefault(typ, {})
            if kind == 'int[]':
                array = None if name in arrays else name
                if array:
                    inner = value.strip().strip('{}').strip()
                    arrays[name] = [0] * (len(inner.split(',')) if inner else 0)
                    fields[name] = None
            elif typ == 'styleable':
                if array and name.startswith(array + '_') and name not in fields:
                    attr = name[len(array) + 1:]
                    if attr.startswith('android_'):
                        attr_id = android_ids.get(attr[len('android_'):], 0)
                    else:
                        attr_id = int(app.get(('attr', attr), '0'), 16)
                    arrays[array][int(value)] = attr_id
                    fields[name] = value.strip()
            else:
                fields[name] = app.get((typ, name), '0')
    lines = ['/* Generated by tools/resources.py: the library\'s R.txt symbols with the app\'s ids. */',
             'package %s;' % package, '', 'public final class R {']
    for typ in sorted(types):
        lines.append('    public static final class %s {' % typ)
        for name, value in types[typ].items():
            if typ == 'styleable' and name in arrays:
                value = '{ %s }' % ', '.join('0x%08x' % i for i in arrays[name])
                lines.append('        public static int[] %s = %s;' % (name, value))
            else:
                lines.append('        public static int %s = %s;' % (name, value))
        lines.append('    }')
    lines.append('}')
    return '\n'.join(lines) + '\n'


def main():
    libs = [os.path.abspath(a) for a in sys.argv[1:]]
    users, holders = packages_using_own_r()
    packages = {lib: library_package(lib) for lib in libs}
    inputs = [os.path.abspath(__file__), MANIFEST, APP_RES, APP_ASSETS]
    for lib in libs:
        inputs += [os.path.join(lib, f) for f in ('res', 'R.txt', 'AndroidManifest.xml', 'assets')]
    stamp = '\n'.join(sorted(users)) + '\n' + '\n'.join(sorted(holders)) + '\n' + stamp_of(inputs)
    outputs = [APK, PROPERTIES, os.path.join(R_DIR, *APP_PACKAGE.split('.'), 'R.java')]
    if all(map(os.path.exists, outputs)) and os.path.exists(STAMP) and read(STAMP) == stamp:
        print('resources: up to date')
        return

    if not os.path.exists(MANIFEST):
        sys.exit('resources: %s is missing' % MANIFEST)
    android_ids, newer = framework_attrs()
    res_dirs = [APP_RES] if os.path.isdir(APP_RES) else []
    ids = set()
    for lib in libs:
        if os.path.isdir(os.path.join(lib, 'res')):
            ids.update(filter_library(lib, os.path.basename(lib), newer))
            res_dirs.append(os.path.join(FILTERED, os.path.basename(lib)))
    # @id/ names that aapt v1 would meet before their @+id/: declared once, in their own res folder.
    for path, _, _ in files_under(APP_RES):
        if path.endswith('.xml'):
            ids.update(re.findall(r'@id/([\w.]+)(?![\w.:])', read(path)))
    write(os.path.join(FILTERED, '_ids', 'values', 'ids.xml'),
          '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s</resources>\n'
          % ''.join('    <item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    res_dirs.append(os.path.join(FILTERED, '_ids'))

    # Assets: the app's first, then each library's; the first file of a name wins.
    shutil.rmtree(ASSETS, ignore_errors=True)
    for top in [APP_ASSETS] + [os.path.join(lib, 'assets') for lib in libs]:
        for path, _, _ in files_under(top):
            target = os.path.join(ASSETS, os.path.relpath(path, top))
            if not os.path.exists(target):
                os.makedirs(os.path.dirname(target), exist_ok=True)
                shutil.copyfile(path, target)

    shutil.rmtree(R_DIR, ignore_errors=True)
    os.makedirs(R_DIR)
    symbols_dir = os.path.join(TARGET, 'r-txt')
    os.makedirs(symbols_dir, exist_ok=True)
    command = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-m',
               '-M', MANIFEST, '-I', FRAMEWORK_RES, '-J', R_DIR, '-F', APK,
               '--output-text-symbols', symbols_dir]
    for res in res_dirs:
        command += ['-S', res]
    if os.path.isdir(ASSETS):
        command += ['-A', ASSETS]
    if os.path.exists(STAMP):
        os.remove(STAMP)
    aapt = subprocess.run(command, capture_output=True, text=True)
    if aapt.returncode != 0:
        sys.stderr.write(aapt.stdout + aapt.stderr)
        sys.exit('resources: aapt failed (exit %d)' % aapt.returncode)

    app = read_symbols(os.path.join(symbols_dir, 'R.txt'))
    app_r = read(os.path.join(R_DIR, *APP_PACKAGE.split('.'), 'R.java'))
    copies = sorted(users - holders - set(packages.values()) - {APP_PACKAGE, 'android'})
    app_r = re.sub(r'\s*/\*\*.*?\*/', '', app_r, flags=re.S)  # the copies without aapt's javadoc: 1/5 the size
    for package in copies:
        write(os.path.join(R_DIR, *package.split('.'), 'R.java'),
              app_r.replace('package %s;' % APP_PACKAGE, 'package %s;' % package, 1))
    txts = {}
    for lib, package in packages.items():
        if package and os.path.exists(os.path.join(lib, 'R.txt')):
            txts.setdefault(package, []).append(os.path.join(lib, 'R.txt'))
    written = sorted(set(txts) - holders - {APP_PACKAGE})
    for package in written:
        write(os.path.join(R_DIR, *package.split('.'), 'R.java'), library_r(package, txts[package], app, android_ids))

    properties = ['android_resource_apk=' + APK, 'android_merged_manifest=' + MANIFEST,
                  'android_custom_package=' + APP_PACKAGE]
    if os.path.isdir(ASSETS):
        properties.append('android_merged_assets=' + ASSETS)
    write(PROPERTIES, '\n'.join(properties) + '\n')
    write(STAMP, stamp)
    print('resources: %d libraries, %d res folders through aapt; R for %s, %d copies, %d libraries'
          % (len(libs), len(res_dirs), APP_PACKAGE, len(copies), len(written)))


if __name__ == '__main__':
    main()
