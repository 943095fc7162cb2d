/*
 * Checks the static rules in VideoTool under Robolectric, using objects of the camera SDK's bean
 * types built by the small helpers at the end. Each test feeds hand-made inputs and asserts the
 * results: serial checks, partition state, which recording to play and from what time, stepping
 * through a recorder's channels, the ids that join a serial and a channel number, and the order of
 * a device list. No device or network is involved.
 */
package com.elridex.tool;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.openapi.bean.EZStorageStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Rules the camera screens rest on: serials, storage state, picking a recording, channels. */
@RunWith(RobolectricTestRunner.class)
public class VideoToolTest {
    /**
     * One hour in milliseconds. Recording times below are epoch millis built from it, so
     * record(HOUR, 2 * HOUR) runs from the first to the second hour after the epoch.
     */
    private static final long HOUR = 3600000L;

    @Test
    public void serialsAreNineCharactersAndTheSecondLineOfAScannedCode() {
        // A valid serial comes back unchanged. Null, empty, eight characters and ten characters
        // all give null, so only the nine-character input passes here.
        assertEquals("C12345678", VideoTool.isSerialValid("C12345678"));
        assertNull(VideoTool.isSerialValid(null));
        assertNull(VideoTool.isSerialValid(""));
        assertNull(VideoTool.isSerialValid("C1234567"));
        assertNull(VideoTool.isSerialValid("C123456789"));

        // The scanned text is split on carriage returns and its second line is checked as a
        // serial. A single line, or a second line of five characters, gives null.
        assertEquals("C12345678", VideoTool.getSerial("http://qr.example\rC12345678\rABCDEF\rCS-C1"));
        assertNull(VideoTool.getSerial("C12345678"));
        assertNull(VideoTool.getSerial("http://qr.example\rC1234\rABCDEF"));
    }

    @Test
    public void storageIsNormalOnlyWhenEveryPartitionIs() {
        // Null and empty lists are not normal. Null entries are passed over, status 0 counts as
        // normal, and a 2 or 3 on any partition makes the whole list not normal.
        assertFalse(VideoTool.isStorageNormal(null));
        assertFalse(VideoTool.isStorageNormal(new ArrayList<EZStorageStatus>()));
        assertTrue(VideoTool.isStorageNormal(Arrays.asList(storage(0), null, storage(0))));
        assertFalse(VideoTool.isStorageNormal(Arrays.asList(storage(0), storage(2))));
        assertFalse(VideoTool.isStorageNormal(Arrays.asList(storage(3))));
    }

    @Test
    public void theRecordingToPlayIsTheOneHoldingTheTimeOrTheNextOne() {
        // Two one-hour recordings with a gap from 2h to 3h. Times are then tried before the first,
        // at its start, at its end, in the gap and past the last.
        EZDeviceRecordFile first = record(1 * HOUR, 2 * HOUR);
        EZDeviceRecordFile second = record(3 * HOUR, 4 * HOUR);
        List<EZDeviceRecordFile> day = Arrays.asList(first, second);

        assertSame(first, VideoTool.getNextRecordFileToPlay(0, day));
        assertSame(first, VideoTool.getNextRecordFileToPlay(HOUR, day));
        assertSame(second, VideoTool.getNextRecordFileToPlay(2 * HOUR, day)); // a recording's end is not in it
        assertSame(second, VideoTool.getNextRecordFileToPlay(2 * HOUR + 1, day));
        assertSame(first, VideoTool.getNextRecordFileToPlay(5 * HOUR, day)); // past the last: from the first again
        assertNull(VideoTool.getNextRecordFileToPlay(HOUR, new ArrayList<EZDeviceRecordFile>()));

        // play from the time picked when it is inside the recording, else from its start
        assertEquals(3 * HOUR + 5, VideoTool.getPlayStartTime(3 * HOUR + 5, second).getTimeInMillis());
        // A time of 2h + 5 ms lies before second starts at 3h, so play begins at 3h; at 3h + 5 ms,
        // inside it, the picked time is kept.
        assertEquals(3 * HOUR, VideoTool.getPlayStartTime(2 * HOUR + 5, second).getTimeInMillis());
    }

    @Test
    public void channelsOfARecorderAreSteppedRoundAndNamedBySerialAndNumber() {
        EZDeviceInfo nvr = device("N12345678", 1, 2, 3);
        EZDeviceInfo camera = device("C12345678", 1);
        List<EZCameraInfo> ch = nvr.getCameraInfoList();

        // Stepping forward from the last channel wraps to the first, and stepping back from the
        // first wraps to the last. A device with one channel has no next channel and gives null.
        assertSame(ch.get(1), VideoTool.getNextChannelToPlay(true, nvr, ch.get(0)));
        assertSame(ch.get(0), VideoTool.getNextChannelToPlay(true, nvr, ch.get(2)));
        assertSame(ch.get(2), VideoTool.getNextChannelToPlay(false, nvr, ch.get(0)));
        assertNull(VideoTool.getNextChannelToPlay(true, camera, camera.getCameraInfoList().get(0)));

        // A recorder's camera id is the serial, a comma and the channel number, and the
        // one-channel camera's id is its bare serial. An id without a comma reads as channel 1.
        assertEquals("N12345678,2", VideoTool.getCameraId(nvr, 2));
        assertEquals("C12345678", VideoTool.getCameraId(camera, 1));
        assertEquals("N12345678", VideoTool.getNvrSerial("N12345678,2"));
        assertEquals(2, VideoTool.getNvrChannelNo("N12345678,2"));
        assertEquals(1, VideoTool.getNvrChannelNo("C12345678"));

        // single cameras come before recorders, each kind in its own order
        EZDeviceInfo camera2 = device("D12345678", 1);
        assertEquals(Arrays.asList(camera, camera2, nvr), VideoTool.getSorted(Arrays.asList(camera, nvr, camera2)));
    }

    /**
     * The third argument is the status that the storage test varies; there 0 is the value treated
     * as normal.
     */
    private static EZStorageStatus storage(int status) {
        return new EZStorageStatus(1, "SD卡", status, 0);
    }

    /**
     * Builds a recording whose start and stop are Calendars set to the given epoch millis.
     */
    private static EZDeviceRecordFile record(long start, long stop) {
        EZDeviceRecordFile f = new EZDeviceRecordFile();
        Calendar s = Calendar.getInstance();
        s.setTimeInMillis(start);
        Calendar e = Calendar.getInstance();
        e.setTimeInMillis(stop);
        f.setStartTime(s);
        f.setStopTime(e);
        return f;
    }

    /**
     * Each channel's camera carries the device's own serial and its number, so ids and channel
     * steps can be checked against the list the device holds.
     */
    private static EZDeviceInfo device(String serial, int... channels) {
        EZDeviceInfo d = new EZDeviceInfo();
        d.setDeviceSerial(serial);
        List<EZCameraInfo> l = new ArrayList<>();
        for (int no : channels) {
            EZCameraInfo c = new EZCameraInfo();
            c.setDeviceSerial(serial);
            c.setCameraNo(no);
            l.add(c);
        }
        d.setCameraInfoList(l);
        return d;
    }
}
