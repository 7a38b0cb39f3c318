package com.mirera.commandozx.game.userdatas.ranks;

/**
 * One rank: its type, the played time it starts at, its region in Assets.ranksAtlas and its bundle
 * key. Touches no assets, so ranks can be built while stats load.
 */
public class UserRank {
    private static final String TAG = "UserRank";

    public enum RankType {
        PRIVATE(0, "rank_private"), CORPORAL(1, "rank_corporal"), SERGEANT(2, "rank_sergeant"),
        STAFF_SERGEANT(3, "rank_staff_sergeant"), SECOND_LIEUTENANT(4, "rank_second_lieutenant"),
        FIRST_LIEUTENANT(5, "rank_first_lieutenant"), CAPTAIN(6, "rank_captain"), MAJOR(7, "rank_major"),
        LIEUTENANT_COLONEL(8, "rank_lieutenant_colonel"), COLONEL(9, "rank_colonel"), GENERAL(10, "rank_general");

        /**
         * Minimum total played seconds for each rank by value; the last entry closes GENERAL's band,
         * so a time past GENERAL's start still finds a limit above it.
         */
        public static long[] timeArray = {0, 300, 900, 1800, 3600, 5400, 7200, 10800, 14400, 18000, 25200, Long.MAX_VALUE};

        private int value;
        private String i18nName;

        RankType(int value, String i18nName) {
            this.value = value;
            this.i18nName = i18nName;
        }

        public int toValue() {
            return value;
        }

        /**
         * Values below PRIVATE give PRIVATE and values above GENERAL give GENERAL.
         */
        public static RankType fromValue(int value) {
            RankType[] types = RankType.values();
            // Relies on declaration order matching value. For example, -3 gives PRIVATE and 15
            // gives GENERAL.
            return types[Math.max(0, Math.min(value, types.length - 1))];
        }

        /**
         * Index is a rank value, 0 to 11. For example, 1000 played seconds lies between
         * timeLimit(2) = 900 and timeLimit(3) = 1800, which is SERGEANT.
         */
        public static long timeLimit(int index) {
            return timeArray[index];
        }

        public UserRank initRank() {
            return new UserRank(this);
        }
    }

    private final RankType mType;

    public UserRank(RankType type) {
        mType = type;
    }

    public RankType getType() {
        return mType;
    }

    public long getTimeLimitSec() {
        // Start time of this rank. GENERAL gives 25200; its upper end is at index 11.
        return RankType.timeLimit(mType.value);
    }

    public String getAtlasName() {
        // The region name is the rank value, for example "Rank3" for STAFF_SERGEANT.
        return "Rank" + mType.value;
    }

    public String getI18NName() {
        return mType.i18nName;
    }
}
