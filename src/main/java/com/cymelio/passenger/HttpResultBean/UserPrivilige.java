/*
 * Holds one privilege reply: a message, a flag, an error number, a Config of four int settings,
 * and a list of Modules, each keyed by an int BisType. The lookup methods scan Modules in list
 * order. bisTypeTitle and getModules(int) return the first match, so with duplicate BisType
 * entries the earliest one wins. Only isEnable and getCarType tolerate a null Modules list; the
 * other lookups read its size directly and need it set first. The outer class and both inner
 * classes are Serializable.
 */
package com.cymelio.passenger.HttpResultBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserPrivilige implements Serializable {
    private String Msg;
    private int Flag;
    private int ErrNo;
    /**
     * Config names both this field and its inner type, so the getter and setter below write the
     * type out in full.
     */
    private Config Config;
    private List<Modules> Modules;

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public com.cymelio.passenger.HttpResultBean.UserPrivilige.Config getConfig() {
        return Config;
    }

    public void setConfig(com.cymelio.passenger.HttpResultBean.UserPrivilige.Config config) {
        Config = config;
    }

    public int getErrNo() {
        return ErrNo;
    }

    public void setErrNo(int errNo) {
        ErrNo = errNo;
    }

    public List<Modules> getModules() {
        return Modules;
    }

    public void setModules(List<Modules> modules) {
        Modules = modules;
    }

    /**
     * Config and Modules are inner classes, not static ones. Each instance keeps a hidden
     * reference to its enclosing UserPrivilige and can only be created with such an instance.
     * Serializing one also serializes that outer object.
     */
    public class Config implements Serializable {
        private int IdleIvl;
        private int BusyIvl;
        private int GetMsgIvl;
        private int SerTimeOut;

        public int getIdleIvl() {
            return IdleIvl;
        }

        public void setIdleIvl(int idleIvl) {
            IdleIvl = idleIvl;
        }

        public int getBusyIvl() {
            return BusyIvl;
        }

        public void setBusyIvl(int busyIvl) {
            BusyIvl = busyIvl;
        }

        public int getGetMsgIvl() {
            return GetMsgIvl;
        }

        public void setGetMsgIvl(int getMsgIvl) {
            GetMsgIvl = getMsgIvl;
        }

        public int getSerTimeOut() {
            return SerTimeOut;
        }

        public void setSerTimeOut(int serTimeOut) {
            SerTimeOut = serTimeOut;
        }
    }

    public class Modules implements Serializable {
        private int BisType;
        private String Title;
        private String Desc;
        private int UCLimit;
        private int STime;
        private int ETime;
        /**
         * CarTypes and PayTypes are lists of boxed Integers. They may be null or empty, which the
         * lookups below check before using them.
         */
        private List<Integer> CarTypes;
        private List<Integer> PayTypes;

        public int getBisType() {
            return BisType;
        }

        public void setBisType(int bisType) {
            BisType = bisType;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String desc) {
            Desc = desc;
        }

        public int getUCLimit() {
            return UCLimit;
        }

        public void setUCLimit(int UCLimit) {
            this.UCLimit = UCLimit;
        }

        public int getSTime() {
            return STime;
        }

        public void setSTime(int STime) {
            this.STime = STime;
        }

        public int getETime() {
            return ETime;
        }

        public void setETime(int ETime) {
            this.ETime = ETime;
        }

        public List<Integer> getCarTypes() {
            return CarTypes;
        }

        public void setCarTypes(List<Integer> carTypes) {
            CarTypes = carTypes;
        }

        public List<Integer> getPayTypes() {
            return PayTypes;
        }

        public void setPayTypes(List<Integer> payTypes) {
            PayTypes = payTypes;
        }
    }

    /**
     * 判断是否存在一个Modules
     */
    public boolean isEnable(int bisType) {
        // A null list counts as having no modules, so this returns false instead of throwing.
        if (Modules != null) {
            for (int i = 0; i < Modules.size(); i++) {
                if (Modules.get(i).getBisType() == bisType) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 根据bisType获取title
     */
    public String bisTypeTitle(int bisType) {
        String title = null;
        // Modules must be non-null here, since the loop reads its size directly. The method
        // returns null when no BisType matches, and also when the matching module's Title is null.
        for (int i = 0; i < Modules.size(); i++) {
            if (Modules.get(i).getBisType() == bisType) {
                title = Modules.get(i).getTitle();
                break;
            }
        }
        return title;
    }

    /**
     * 根据bisType获取对象
     */
    public Modules getModules(int bisType) {
        Modules m = null;
        // Returns the first module whose BisType matches, or null when none does. Modules must
        // already be set.
        for (int i = 0; i < Modules.size(); i++) {
            if (Modules.get(i).getBisType() == bisType) {
                m = Modules.get(i);
                break;
            }
        }
        return m;
    }

    /**
     * 根据BisType获取可用车型标识
     */
    public List<Integer> getCarType(int bisType) {
        // Starts with a fresh empty list, so callers get an empty list rather than null when
        // Modules is null or nothing matches.
        List<Integer> carTypes = new ArrayList<>();
        if (Modules != null) {
            for (int i = 0; i < Modules.size(); i++) {
                Modules module = Modules.get(i);
                if (module.getBisType() == bisType) {
                    // A matching module with no car types is skipped and the search goes on. For
                    // example, with [{BisType 2, CarTypes []}, {BisType 2, CarTypes [1, 3]}],
                    // getCarType(2) returns [1, 3], and that is the module's own list rather than
                    // a copy.
                    if (module.getCarTypes() != null && module.getCarTypes().size() > 0) {
                        carTypes = module.getCarTypes();
                        break;
                    }
                }
            }
        }
        return carTypes;
    }

    /**
     * 判断PayType是否可用
     */
    public boolean isEnablePayType(int bisType, int payType) {
        // Unlike the title and module lookups, this checks every module with the given BisType,
        // not just the first. For example, with [{2, PayTypes [1]}, {2, PayTypes [4]}], a call
        // with (2, 4) returns true. Modules must be set before the call.
        for (int i = 0; i < Modules.size(); i++) {
            Modules module = Modules.get(i);
            if (module.getBisType() == bisType) {
                if (module.getPayTypes() != null && module.getPayTypes().size() > 0) {
                    for (int j = 0; j < module.getPayTypes().size(); j++) {
                        Integer potyType = module.getPayTypes().get(j);
                        // potyType is unboxed for the == test, so the Integer and the int are
                        // compared by numeric value, not by reference.
                        if (potyType == payType) return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 根据BisType获取可用PayType标识
     */
    public List<Integer> getPayTypes(int bisType) {
        // Returns null rather than an empty list when nothing matches, so callers must null-check
        // the result. Modules must be set before the call.
        List<Integer> payTypes = null;
        for (int i = 0; i < Modules.size(); i++) {
            Modules module = Modules.get(i);
            if (module.getBisType() == bisType) {
                // Follows the same rule as getCarType: the first matching module with a non-empty
                // PayTypes list supplies the result, and that module's own list is returned.
                if (module.getPayTypes() != null && module.getPayTypes().size() > 0) {
                    payTypes = module.getPayTypes();
                    break;
                }
            }
        }
        return payTypes;
    }

}
