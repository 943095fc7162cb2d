/*
 * Lists devices in database order by querying only the id column of the device table, then
 * resolving each id through a map of Device objects already loaded. Ids missing from the map are
 * dropped, so the result holds only devices present both in the table and in the map.
 */
package com.elridex.tool;

import android.database.Cursor;

import com.elridex.entity.Device;
import com.elridex.entity.DeviceDao;
import com.elridex.util.SqlBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DbTool {

    public static List<Device> getDevices(DeviceDao deviceDao, Integer roomId, Integer typeInt, Map<String, Device> devices) {
        SqlBuilder sqlBuilder = new SqlBuilder()
                .select().columnName(DeviceDao.Properties.Id.columnName).from(deviceDao.getTablename());
        // A roomId of -1 leaves out the room filter, so devices from all rooms are read.
        if (roomId != -1) {
            sqlBuilder.where().columnName(DeviceDao.Properties.RoomId.columnName).columnValue(roomId);
        }
        // A typeInt of null or 1, the code DeviceTool gives to "all", leaves out the type filter.
        if (typeInt != null && typeInt != 1) {
            sqlBuilder.where().columnName(DeviceDao.Properties.TypeInt.columnName).columnValue(typeInt);
        }
        // Ordering by type keeps devices of one type next to each other, which the list position
        // helpers in DeviceTool expect.
        sqlBuilder.orderBy(DeviceDao.Properties.TypeInt.columnName);
        String sql = sqlBuilder.build();
        Cursor cursor = deviceDao.getDatabase().rawQuery(sql, null);
        List<Device> ret = new ArrayList<>();
        List<String> ids =new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(cursor.getColumnIndex(DeviceDao.Properties.Id.columnName)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        int size = ids.size();
        for (int i = 0; i < size; i++) {
            Device device = devices.get(ids.get(i));
            if (device != null) {
                ret.add(device);
            }
        }
        return ret;
    }
}
