package com.ss.union.game.sdk.core.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Shares files under the app's external files dir as content://authority/external_files/path, so
 * another app (the camera) can read or write them.
 */
public class LGCommonFileProvider extends ContentProvider {
    private static final String ROOT = "external_files";

    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String root = context.getExternalFilesDir(null).getCanonicalPath();
            String path = file.getCanonicalPath();
            // Canonical paths resolve ".." and symbolic links before the prefix check. Appending
            // the separator rejects the root itself and also a sibling directory such as
            // ".../files2" that merely starts with the same text.
            if (!path.startsWith(root + File.separator)) {
                throw new IllegalArgumentException("not under the external files dir: " + path);
            }
            // The substring keeps the leading separator. For example, root /a/files and file
            // /a/files/img/p.jpg give the path external_files/img/p.jpg, and the builder prepends
            // "/" because an authority is set.
            return new Uri.Builder().scheme("content").authority(authority)
                    .path(ROOT + path.substring(root.length())).build();
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot resolve " + file, e);
        }
    }

    private File getFileForUri(Uri uri) throws FileNotFoundException {
        String path = uri.getPath();
        try {
            String root = getContext().getExternalFilesDir(null).getCanonicalPath();
            if (path != null && path.startsWith("/" + ROOT + "/")) {
                // ROOT.length() + 2 skips the leading "/", "external_files" and the next "/", so
                // "/external_files/img/p.jpg" yields "img/p.jpg". The result is canonicalised
                // again so that ".." segments are caught by the check below.
                File file = new File(root, path.substring(ROOT.length() + 2)).getCanonicalFile();
                if (file.getPath().startsWith(root + File.separator)) {
                    return file;
                }
            }
        } catch (IOException e) {
            // reported below
        }
        throw new FileNotFoundException("no shared file for " + uri);
    }

    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded; it holds no state to set up.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns strings such as "r", "w" or "rw" into open flags and throws
        // IllegalArgumentException for a mode it does not know.
        return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // The type comes only from the URI's extension, so ".jpg" gives image/jpeg and an unknown
        // or missing extension gives null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
