/*
 * Keeps rooms keyed by integer room id, fetched through RoomApi. getRooms either loads from the
 * server, saves the result and reads back the local table, or reads the local table alone. It can
 * also put a synthetic "all rooms" entry first. updateRoomBg changes a cached room's background
 * and writes it to the database.
 */
package com.elridex.data;

import com.elridex.data.local.db.GreenDaoHelper;
import com.elridex.data.remote.RoomApi;
import com.elridex.entity.Room;
import com.elridex.entity.RoomDao;
import com.elridex.entity.tool.MjResponse;
import com.elridex.net.http.ServerException;
import com.elridex.tool.RoomTool;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.List;

public class RoomRepo extends BaseRepo<RoomDao, Room, Integer> {

    public RoomRepo() {
        mDao = GreenDaoHelper.getInstance().getRoomDao();
    }

    @Override
    protected Integer onGetEntityId(Room room) {
        return room.getRoomId();
    }

    @Override
    protected void onSetName(Room room, String name) {
        room.setRoomName(name);
    }

    @Override
    protected Observable<MjResponse<List<Room>>> onGetRemoteDataObservable() {
        return RoomApi.getInstance().getRoomList();
    }

    public Observable<List<Room>> getRooms(boolean remote) {
        return getRooms(remote, false);
    }

    /**
     * checkRemote picks the branch when this method is called, not at subscription. Both branches
     * return rows sorted by ascending RoomId. For example, with haveAll and stored ids 3 and 1 the
     * list is [all, 1, 3].
     */
    public Observable<List<Room>> getRooms(boolean remote, final boolean haveAll) {
        return checkRemote(remote)
                ? RoomApi.getInstance().getRoomList()
                .map(new Function<MjResponse<List<Room>>, List<Room>>() {
                    @Override
                    public List<Room> apply(MjResponse<List<Room>> listMjResponse) throws Exception {
                        // Only code 1 counts as success. Any other code becomes a ServerException
                        // carrying the server's code and message, delivered as an error.
                        switch (listMjResponse.getCode()) {
                            case 1:
                                save(listMjResponse.getData());
                                // Reading back after save returns the stored rows in RoomId order
                                // rather than the server's order.
                                List<Room> ret = mDao.queryBuilder().orderAsc(RoomDao.Properties.RoomId).list();
                                if (haveAll) {
                                    ret.add(0, RoomTool.getRoomAll());
                                }
                                return ret;
                            default:
                                throw new ServerException(listMjResponse.getCode(), listMjResponse.getMessage());
                        }
                    }
                })
                : Observable.create(new ObservableOnSubscribe<List<Room>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Room>> e) throws Exception {
                        List<Room> ret = mDao.queryBuilder().orderAsc(RoomDao.Properties.RoomId).list();
                        if (haveAll) {
                            ret.add(0, RoomTool.getRoomAll());
                        }
                        e.onNext(ret);
                        e.onComplete();
                    }
                });
    }


    /**
     * Only rooms present in mData are updated. A null argument or an uncached id does nothing.
     */
    public void updateRoomBg(Integer roomId, String bgPath) {
        if (roomId != null && bgPath != null) {
            Room room = mData.get(roomId);
            if (room != null) {
                room.setBackground(bgPath);
                mDao.update(room);
            }
        }
    }
}
