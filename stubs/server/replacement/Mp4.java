package replacement;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The replacement server's video files (the real ones are the API's, not to be had here): a
 * minimal playable MP4 (ISO base media file) of the video's duration. It holds no picture: one
 * timed-text track (3GPP tx3g) whose one cue, the video's title, lasts the whole duration, so a
 * player reads it, plays it for that long and reaches its end. A 'free' box pads it to the size
 * the video's data gives.
 */
final class Mp4 {

    private static final int TIMESCALE = 1000;

    private Mp4() {
    }

    /** The file: ftyp, moov (one text track of one sample), mdat, then padding up to size bytes. */
    static byte[] build(String title, int durationSeconds, int size) {
        long duration = (long) durationSeconds * TIMESCALE;
        byte[] text = title.getBytes(StandardCharsets.UTF_8);
        byte[] sample = new Box().u16(text.length).bytes(text).data();
        byte[] ftyp = new Box().ascii("isom").u32(0x200).ascii("isom").ascii("mp41").box("ftyp");
        // the moov's size doesn't depend on the chunk offset, so it is built twice: the second time
        // with the offset of the sample in the mdat that follows it
        byte[] moov = moov(duration, sample.length, 0);
        moov = moov(duration, sample.length, ftyp.length + moov.length + 8);
        byte[] mdat = new Box().bytes(sample).box("mdat");
        Box file = new Box().bytes(ftyp).bytes(moov).bytes(mdat);
        int free = size - file.out.size();
        if (free >= 8) file.bytes(new Box().bytes(new byte[free - 8]).box("free"));
        return file.data();
    }

    private static byte[] moov(long duration, int sampleSize, int chunkOffset) {
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        Box mvhd = new Box().u32(0).u32(0).u32(0).u32(TIMESCALE).u32(duration).u32(0x10000).u16(0x100).zeros(10);
        for (int m : matrix) mvhd.u32(m);
        mvhd.zeros(24).u32(2);
        Box tkhd = new Box().u32(3).u32(0).u32(0).u32(1).u32(0).u32(duration).zeros(8).u16(0).u16(0).u16(0).u16(0);
        for (int m : matrix) tkhd.u32(m);
        tkhd.u32(0).u32(0);
        // language "und", packed as three 5-bit letters
        int und = (('u' - 0x60) << 10) | (('n' - 0x60) << 5) | ('d' - 0x60);
        byte[] mdhd = new Box().u32(0).u32(0).u32(0).u32(TIMESCALE).u32(duration).u16(und).u16(0).box("mdhd");
        byte[] hdlr = new Box().u32(0).u32(0).ascii("text").zeros(12).bytes("Text\0".getBytes(StandardCharsets.US_ASCII)).box("hdlr");
        byte[] dinf = new Box().bytes(new Box().u32(0).u32(1).bytes(new Box().u32(1).box("url ")).box("dref")).box("dinf");
        // the tx3g sample entry: display flags, justification, background, text box, style (font 1,
        // 18 px, white) and the font table naming font 1
        byte[] ftab = new Box().u16(1).u16(1).u8(5).ascii("Serif").box("ftab");
        byte[] tx3g = new Box().zeros(6).u16(1).u32(0).u8(1).u8(0xff).u32(0).zeros(8)
                .u16(0).u16(0).u16(1).u8(0).u8(18).u32(0xffffffffL).bytes(ftab).box("tx3g");
        byte[] stbl = new Box()
                .bytes(new Box().u32(0).u32(1).bytes(tx3g).box("stsd"))
                .bytes(new Box().u32(0).u32(1).u32(1).u32(duration).box("stts"))
                .bytes(new Box().u32(0).u32(1).u32(1).u32(1).u32(1).box("stsc"))
                .bytes(new Box().u32(0).u32(sampleSize).u32(1).box("stsz"))
                .bytes(new Box().u32(0).u32(1).u32(chunkOffset).box("stco")).box("stbl");
        byte[] minf = new Box().bytes(new Box().u32(0).box("nmhd")).bytes(dinf).bytes(stbl).box("minf");
        byte[] mdia = new Box().bytes(mdhd).bytes(hdlr).bytes(minf).box("mdia");
        byte[] trak = new Box().bytes(tkhd.box("tkhd")).bytes(mdia).box("trak");
        return new Box().bytes(mvhd.box("mvhd")).bytes(trak).box("moov");
    }

    /** A box's content, written big-endian, then closed with its size and type. */
    private static final class Box {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Box u8(int v) {
            out.write(v);
            return this;
        }

        Box u16(int v) {
            return u8(v >> 8).u8(v);
        }

        Box u32(long v) {
            return u16((int) (v >> 16) & 0xffff).u16((int) v & 0xffff);
        }

        Box zeros(int n) {
            return bytes(new byte[n]);
        }

        Box ascii(String s) {
            return bytes(s.getBytes(StandardCharsets.US_ASCII));
        }

        Box bytes(byte[] b) {
            out.write(b, 0, b.length);
            return this;
        }

        byte[] data() {
            return out.toByteArray();
        }

        byte[] box(String type) {
            return new Box().u32(8 + out.size()).ascii(type).bytes(data()).data();
        }
    }
}
