/*
 * Stand-in for AndroidPdfViewer's PDFView (a native PDF renderer; the library is not served): a plain, empty View
 * that keeps the document it was asked to show, so code and tests can see it.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class PDFView extends View {

    private byte[] document;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    /** Stand-in view (not in the real API): the bytes of the document last loaded, or null. */
    public byte[] getDocument() {
        return document;
    }

    public class Configurator {

        private final InputStream stream;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        /** Reads the whole document and shows it in place of the one before. */
        public void load() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try (InputStream in = stream) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
            } catch (IOException e) {
                throw new UncheckedIOException("could not read the document", e);
            }
            document = bytes.toByteArray();
            invalidate();
        }
    }
}
