#!/usr/bin/env python3
"""Builds src/main/res/raw/belajartense.zip, holding one entry "engrammar", from data/engrammar.sql.

Usage: python3 data/make-db.py   (needs python3 with its sqlite3 module, and the openssl CLI)

The app reads the columns in ENCRYPTED as blobs through MyJNIService.run and then
DesDecryptor.decrypt, so they are stored in that form: DESede/CBC/PKCS5Padding with a zero IV and
the key DesDecryptor builds, the MD5 of the tab-joined code list that MainActivity hands it,
extended to 24 bytes with its first 8 bytes. The output is the same on every run: the cipher has a
fixed key and IV, and the zip entry has a fixed date.
"""
import hashlib
import os
import sqlite3
import subprocess
import tempfile
import zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
SQL_FILE = os.path.join(HERE, "engrammar.sql")
ZIP_FILE = os.path.join(HERE, "..", "src", "main", "res", "raw", "belajartense.zip")

# MainActivity's codes.add calls in the order they run: onCreate, then setupViews.
CODES = [234, 6345, 185, 45, 2348, 67, 156, 89, 4282, 158, 897, 5676, 1478, 456, 756]

ENCRYPTED = {
    "grammar": ["content"],
    "question": ["Q"],
    "question2": ["Q"],
    "practice": ["q", "a6"],
    "Irrverbs": ["P3nd", "Gerund", "def"],
    "idioms": ["meaning", "example"],
    "phrasalverbs": ["meaning", "example"],
}

digest = hashlib.md5("".join(str(code) + "\t" for code in CODES).encode("utf-8")).digest()
KEY_HEX = (digest + digest[:8]).hex()


def encrypt(text):
    if text is None:
        return None
    return subprocess.run(["openssl", "enc", "-des-ede3-cbc", "-K", KEY_HEX, "-iv", "0" * 16],
                          input=text.encode("utf-8"), stdout=subprocess.PIPE, check=True).stdout


with tempfile.TemporaryDirectory() as tmp:
    db_file = os.path.join(tmp, "engrammar")
    db = sqlite3.connect(db_file)
    with open(SQL_FILE, encoding="utf-8") as f:
        db.executescript(f.read())
    db.create_function("encrypt", 1, encrypt)
    for table, columns in ENCRYPTED.items():
        for column in columns:
            db.execute("UPDATE %s SET %s = encrypt(%s)" % (table, column, column))
    db.commit()
    db.execute("VACUUM")
    db.close()
    with open(db_file, "rb") as f:
        data = f.read()

entry = zipfile.ZipInfo("engrammar", date_time=(2024, 1, 1, 0, 0, 0))
entry.compress_type = zipfile.ZIP_DEFLATED
entry.create_system = 3
entry.external_attr = 0o644 << 16
with zipfile.ZipFile(ZIP_FILE, "w") as archive:
    archive.writestr(entry, data, compresslevel=9)
print("%s: %d bytes (database %d bytes)" % (os.path.normpath(ZIP_FILE), os.path.getsize(ZIP_FILE), len(data)))
