/*
 * Checks that the database GreenDaoHelper hands out gives back rows of several entity kinds, and
 * that the device repo turns saved devices into counts per type and room. The first test writes
 * one or two rows per DAO through a single session. It then clears the session's cached entities
 * and reads each row back. The second test saves three devices across two rooms and reads counts
 * and lists through the repo's streams, taking the first emission with blockingFirst.
 */
package com.elridex.data;

import com.elridex.data.local.db.GreenDaoHelper;
import com.elridex.entity.DaoSession;
import com.elridex.entity.Device;
import com.elridex.entity.LogInfo;
import com.elridex.entity.Personalized;
import com.elridex.entity.Room;
import com.elridex.entity.Scene;
import com.elridex.entity.deviceinfo.MusicInfo;
import com.elridex.entity.tool.DeviceCount;
import com.elridex.tool.DeviceTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The database as GreenDaoHelper opens it, and the repos that keep what they save in it. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void everyDaoKeepsWhatItStores() {
        DaoSession s = GreenDaoHelper.getInstance().getDaoSession();
        Room r1 = new Room(); r1.setRoomId(1); r1.setRoomName("客厅");
        Room r2 = new Room(); r2.setRoomId(2); r2.setRoomName("卧室");
        s.getRoomDao().insertInTx(r1, r2);
        Scene sc = new Scene(); sc.setSceneId("s1"); sc.setSceneName("回家"); sc.setIcon("icon1");
        s.getSceneDao().insert(sc);
        Personalized p = new Personalized(); p.setId("p1"); p.setTime("08:00"); p.setWeek("1,2");
        s.getPersonalizedDao().insert(p);
        LogInfo l = new LogInfo(); l.setId("l1"); l.setExecuteTime(1000L); l.setLogType(2);
        s.getLogInfoDao().insert(l);
        MusicInfo m = new MusicInfo(); m.setId("m1"); m.setName("歌"); m.setDeviceId("hope1");
        s.getMusicInfoDao().insert(m);
        // Clearing the session's identity scope makes the reads below come from the tables rather
        // than handing back the same Java objects just inserted.
        s.clear();

        // Ordering by room id descending puts id 2 first, so its name is the one expected; the
        // count then shows that both rows of the transaction were written.
        assertEquals("卧室", s.getRoomDao().queryBuilder().orderDesc(com.elridex.entity.RoomDao.Properties.RoomId).list().get(0).getRoomName());
        assertEquals(2, s.getRoomDao().count());
        assertEquals("icon1", s.getSceneDao().loadAll().get(0).getIcon());
        assertEquals("1,2", s.getPersonalizedDao().loadAll().get(0).getWeek());
        assertEquals(Long.valueOf(1000L), s.getLogInfoDao().loadAll().get(0).getExecuteTime());
        assertEquals("hope1", s.getMusicInfoDao().loadAll().get(0).getDeviceId());
    }

    @Test
    public void deviceRepoCountsEachTypeOfARoomAndFillsMissingTypesWithZero() {
        DeviceRepo repo = DeviceTool.getDeviceRepo();
        // Two lamps in room 1, one on and one off, and one curtain in room 2.
        repo.save(Arrays.asList(device("d1", "lamp", 1, "1"), device("d2", "lamp", 1, "0"),
                device("d3", "curtain", 2, "1")));

        // Room 1 holds both lamps, so the lamp count is 2 whatever their states are. The curtain
        // type still appears there, with 0, though no curtain sits in room 1.
        List<DeviceCount> room1 = repo.getDeviceCount(false, 1).blockingFirst();
        DeviceCount lamps = find(room1, DeviceTool.getTypeInt("lamp"));
        assertEquals(2, lamps.getSumNumber());
        assertEquals(0, find(room1, DeviceTool.getTypeInt("curtain")).getSumNumber());
        // With room -1 the curtain saved in room 2 is counted, giving 1.
        assertEquals(1, find(repo.getDeviceCount(false, -1).blockingFirst(), DeviceTool.getTypeInt("curtain")).getSumNumber());
        assertEquals("curtain", repo.getDevices(2).blockingFirst().get(0).getType());
    }

    private static Device device(String id, String type, int roomId, String state) {
        Device d = new Device();
        d.setId(id); d.setType(type); d.setRoomId(roomId); d.setState(state); d.setName(id);
        return d;
    }

    private static DeviceCount find(List<DeviceCount> counts, int typeInt) {
        for (DeviceCount c : counts) if (c.getTypeInt() == typeInt) return c;
        // Throwing here makes a missing type fail with its number rather than as a
        // NullPointerException in the caller.
        throw new AssertionError("no count for type " + typeInt);
    }
}
