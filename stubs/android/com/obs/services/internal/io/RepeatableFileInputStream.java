// Stand-in for the OBS SDK 2.1.x RepeatableFileInputStream:
// a file stream that can go back to its mark, so a part can be sent again.
package com.obs.services.internal.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Reads a RandomAccessFile directly and ignores bufferSize; mark records the file pointer and
 * reset seeks back to it, whatever the read limit.
 */
public class RepeatableFileInputStream extends InputStream {
    private final RandomAccessFile file;
    private long mark;

    public RepeatableFileInputStream(File file, int bufferSize) throws IOException {
        this.file = new RandomAccessFile(file, "r");
    }

    @Override
    public int read() throws IOException {
        return file.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return file.read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        long from = file.getFilePointer();
        file.seek(Math.min(file.length(), from + Math.max(0, n)));
        return file.getFilePointer() - from;
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readLimit) {
        try {
            mark = file.getFilePointer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        file.seek(mark);
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
