/*
 * Helps build linkage data. It turns a comparison code into a symbol, builds one power Command per
 * device, lists the device ids of commands, and picks an icon per condition type. Commands from
 * create and ids from getIds line up index for index with their input lists.
 */
package com.elridex.tool;

import com.elridex.data.LinkageRepo;
import com.elridex.data.RepositoryFactory;
import com.elridex.entity.Command;
import com.elridex.entity.Device;

import java.util.ArrayList;
import java.util.List;

import jy9191.com.OceanYy.R;

public class LinkageTool {

    private static final String TEXT_SORT_EQ = "=";
    private static final String TEXT_SORT_GT = ">";
    private static final String TEXT_SORT_LT = "<";

    public static LinkageRepo getRepo() {
        return (LinkageRepo) RepositoryFactory.getInstance().getRepo(LinkageRepo.class);
    }

    /**
     * Codes 0, 1 and 2 give "=", ">" and "<"; null or any other code gives "?", so a label is
     * always returned.
     */
    public static String getCompareText(Integer sort) {
        if (sort == null) return "?";
        String ret;
        switch (sort) {
            case 0:
                ret = TEXT_SORT_EQ;
                break;
            case 1:
                ret = TEXT_SORT_GT;
                break;
            case 2:
                ret = TEXT_SORT_LT;
                break;
            default:
                ret = "?";
        }
        return ret;
    }

    public static List<String> getIds(List<Command> devices) {
        int size = devices.size();
        List<String> ret = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ret.add(devices.get(i).getDevId());
        }
        return ret;
    }

    /**
     * Every command gets the cmd string "power" and the device's id and type. Only an airbox takes
     * its order from type: 1 gives "Cooling", 3 gives "Dry" and any other value gives "on". So
     * type 3 with an airbox and a lamp yields "Dry" and "on".
     */
    public static List<Command> create(int type, List<Device> devices) {
        List<Command> ret = new ArrayList<>();
        int size = devices.size();
        for (int i = 0; i < size; i++) {
            Command command = new Command();
            command.setDevId(devices.get(i).getId());
            command.setType(devices.get(i).getType());
            if (command.getType().equals("airbox")) {
                switch (type) {
                    case 1:
                        command.setOrder("Cooling");
                        break;
                    case 3:
                        command.setOrder("Dry");
                        break;
                    default:
                        command.setOrder("on");
                }
            } else {
                command.setOrder("on");
            }
            command.setCmdStr("power");
            ret.add(command);
        }
        return ret;
    }

    /**
     * Types 1, 2 and 3 pick the temp, time and wet icons; null or any other value keeps the switch
     * icon.
     */
    public static int getIcon(Integer type) {
        int ret = R.drawable.linkage_icon_switch;
        if (type == null) return ret;
        switch (type) {
            case 1:
                ret = R.drawable.linkage_icon_temp;
                break;
            case 2:
                ret = R.drawable.linkage_icon_time;
                break;
            case 3:
                ret = R.drawable.linkage_icon_wet;
                break;
        }
        return ret;
    }
}
