#!/usr/bin/env python3
"""The build's generate-sources step (pom.xml runs it; it needs no arguments).

1. target/build-src: a tree of links to the sources of src/main/java less the files and folders
   that not-built.txt lists (the files that don't compile yet), and to stubs/main (stand-ins for
   outside code compiled with the app); the compilers read that tree.
2. Each library AAR that Maven resolved (target/aars.txt): its classes.jar and libs/*.jar go into
   target/classes, where kotlinc, javac and surefire all see them; its res/, R.txt and manifest go
   to target/aar/<name>/ for the resource step.
3. src/main/proto: protoc (target/protoc/protoc.exe, which Maven copies for the machine's
   architecture at initialize) writes the Java lite classes of the .proto files into target/build-src,
   and encodes each screen description's text form (NAME.txtpb) into src/main/assets/NAME.dat.
4. The resource step (tools/resources.py): aapt makes R for the app and the resource package that
   Robolectric reads.
"""
import os, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
SRC = os.path.join(ROOT, 'src', 'main', 'java')


def not_built():
    entries = set()
    # NOT_BUILT names another list for a trial build (one that takes more files in).
    path = os.environ.get('NOT_BUILT') or os.path.join(ROOT, 'not-built.txt')
    if os.path.exists(path):
        for line in open(path):
            line = line.split('#')[0].strip().rstrip('/')
            if line:
                entries.add(line)
    return entries


def link_sources():
    out = os.path.join(TARGET, 'build-src')
    skip = not_built()
    if os.path.exists(out):
        shutil.rmtree(out)
    count = 0
    # src/main/java less the list, and stubs/main: stand-ins for outside code that no registry
    # serves, compiled with the app (README names them)
    for root, listed in ((SRC, skip), (os.path.join(ROOT, 'stubs', 'main'), set())):
        for dirpath, dirnames, filenames in os.walk(root):
            rel_dir = os.path.relpath(dirpath, root)
            rel_dir = '' if rel_dir == '.' else rel_dir
            if rel_dir in listed:
                dirnames[:] = []
                continue
            dirnames[:] = [d for d in dirnames if os.path.join(rel_dir, d) not in listed]
            for name in filenames:
                rel = os.path.join(rel_dir, name)
                if rel in listed or not name.endswith(('.kt', '.java')):
                    continue
                dest = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.symlink(os.path.join(dirpath, name), dest)
                count += 1
    print(f'prepare: {count} source files to build, {len(skip)} entries on not-built.txt')


def unpack_libraries():
    listing = os.path.join(TARGET, 'aars.txt')
    aars = [p for p in open(listing).read().strip().split(';') if p] if os.path.exists(listing) else []
    classes = os.path.join(TARGET, 'classes')
    stamp_dir = os.path.join(TARGET, 'aar')
    os.makedirs(classes, exist_ok=True)
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(stamp_dir, name)
        stamp = os.path.join(dest, '.unpacked')
        if os.path.exists(stamp) and os.path.exists(os.path.join(classes, '.libraries')):
            continue
        os.makedirs(dest, exist_ok=True)
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry.startswith('res/') or entry in ('R.txt', 'AndroidManifest.xml') or entry.startswith('assets/'):
                    z.extract(entry, dest)
                elif entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    unpack_jar(z.open(entry), classes)
        open(stamp, 'w').close()
    open(os.path.join(classes, '.libraries'), 'w').close()
    return [os.path.join(stamp_dir, os.path.basename(a)[:-4]) for a in aars]


def unpack_jar(stream, classes):
    import io
    with zipfile.ZipFile(io.BytesIO(stream.read())) as jar:
        for entry in jar.namelist():
            if entry.endswith('/') or entry in ('META-INF/MANIFEST.MF',) or entry.endswith('module-info.class') \
                    or entry.startswith('META-INF/versions/'):
                continue
            jar.extract(entry, classes)


def generate_protos():
    protos = os.path.join(ROOT, 'src', 'main', 'proto')
    protoc = os.path.join(TARGET, 'protoc', 'protoc.exe')
    if not os.path.isdir(protos):
        return
    os.chmod(protoc, 0o755)
    # ZPlatformUIProtoConstants.proto and ZPlatformUIProtoScreenType.proto only describe the
    # hand-written ZPlatformUIProtoConstants for protoc: it gets them as imports, not as outputs.
    names = ['ZPlatformUIProto.proto']
    subprocess.run([protoc, '--java_out=lite:' + os.path.join(TARGET, 'build-src'), '-I', protos] + names, check=True)
    # Each screen description's text form (NAME.txtpb) is encoded into the asset NAME.dat that the
    # UI platform reads; the file is rewritten only when its bytes change.
    for name in sorted(os.listdir(protos)):
        if name.endswith('.txtpb'):
            with open(os.path.join(protos, name), 'rb') as text:
                data = subprocess.run([protoc, '--encode=zplatform.ui.ZPApp', '-I', protos] + names, stdin=text,
                                      capture_output=True, check=True).stdout
            asset = os.path.join(ROOT, 'src', 'main', 'assets', name[:-len('.txtpb')] + '.dat')
            if not os.path.exists(asset) or open(asset, 'rb').read() != data:
                with open(asset, 'wb') as out:
                    out.write(data)


def main():
    os.makedirs(os.path.join(TARGET, 'tmp'), exist_ok=True)  # surefire's java.io.tmpdir
    link_sources()
    generate_protos()
    libraries = unpack_libraries()
    resources = os.path.join(ROOT, 'tools', 'resources.py')
    if os.path.exists(resources):
        subprocess.run([sys.executable, resources] + libraries, check=True)


if __name__ == '__main__':
    main()
