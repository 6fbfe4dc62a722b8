/*
 * Holds the game's shared settings and its progress over three layers, and saves and loads that
 * progress through one RecordStorage buffer. addProgress advances the layer chosen by stageIndex,
 * and rewardFor turns the three stage values into a reward. saveState and saveAfterDecrement write
 * a fixed eight-entry layout that starts with the marker 10000. loadState calls init to learn
 * whether the store exists, reads the same positions back, and deletes the store when the marker
 * differs. resetProgress returns stages, accumulators, rage and slot to a fresh-game state.
 */
package unnamed;

public final class ActionContext {
    // --- Менеджер сохранений ---
    private RecordStorage store;
    public short volume = 40;
    public short width = 0;
    public short height = 0;
    public short offsetX = 0;
    public short offsetY = 0;
    public int keyStates = 0;
    public int keyCode = 0;
    public short frame = 0;

    public String[] menuLabels = {
            "m1", "m2", "m3", "m4", "m5", "m6", "m7", "m8",
            "m9", "m10", "m11", "m12", "m13", "m14", "m15",
            "m16", "m17", "m18", "m19", "m20", "m21", "m22",
            "m23", "m24"
    };

    // --- Игровые переменные, сохранение состояния ---
    public byte slot = 0;
    /**
     * tickRage never raises rage past 9, and resetProgress sets it to 5, not to this starting 9.
     */
    public byte rage = 9;
    public byte rageTick = 0;

    /**
     * Set only by init, from whether the named store exists; loadState reads fields back only when
     * it is true.
     */
    public boolean hasSave;

    // прогресс по трём слоям, каждый может быть 0..2 (максимум 2)
    public byte[] stageProgress = {0, 0, 0};

    // награды в зависимости от прогресса по слоям
    public short[] rewardTiers = {500, 700, 999};

    // аккумуляторы внутри стадии (0..порог), по 3 слоям
    public short[] stageAccum = {0, 0, 0};

    // стоимость перехода на следующую стадию для каждого слоя
    public short[][] stageCosts = {
            {60, 700, 0},
            {45, 500, 0},
            {25, 300, 0}
    };

    public short[][] stageBonus = {
            {11, 25, 40},
            {8, 20, 35},
            {3, 11, 45}
    };

    public byte[][] gridA = {{0, 1, 2}, {6, 7, 8}, {3, 4, 5}};
    public byte[][] gridB = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}};

    /**
     * Chooses which of the three layers addProgress works on. It must stay 0 to 2, since it
     * indexes stageProgress, stageAccum and stageCosts directly.
     */
    public byte stageIndex = 0;

    public byte[][] gridC = {
            {0, 2, 4},
            {6, 8, 10},
            {12, 14, 16}
    };

    public short highScore;

    public ActionContext() {
        highScore = 0;           // начинаем с нуля
        hasSave = false;
        volume = 40;

        // Every save and load reuses this one buffer and clears it before each write.
        this.store = new RecordStorage();

    }

    // --- Методы сброса и прогресса по стадиям ---

    public final void resetProgress() {
        stageProgress[0] = 0;
        stageProgress[1] = 0;
        stageProgress[2] = 0;
        stageAccum[0] = 0;
        stageAccum[1] = 0;
        stageAccum[2] = 0;
        rageTick = 0;
        // Rage restarts at 5 here, below its cap of 9.
        rage = 5;
        slot = 0;

        stageIndex = 0;
    }

    public final void setFrame(int frame) {
        // Narrowed to short, so values outside the short range wrap.
        this.frame = (short) frame;
    }

    // награда в зависимости от прогресса по всем слоям
    public final short rewardFor() {
        // The bitwise AND of the three stages equals 2 only when every stage has bit 1 set. With
        // stages held to 0..2, that means all three are complete: 2&2&2 = 2, but 2&2&1 = 0.
        if ((stageProgress[0] & stageProgress[1] & stageProgress[2]) == 2) return rewardTiers[2];
        // Every layer at stage 1 or more gives the middle tier, 700; otherwise the result is 500.
        if (stageProgress[0] > 0 && stageProgress[1] > 0 && stageProgress[2] > 0) return rewardTiers[1];
        return rewardTiers[0];
    }
    // добавить прогресс в текущий слой; при достижении порога — переход на следующую стадию
    // возвращает true, если порог был достигнут, иначе false

    public final boolean addProgress(int amount) {
        // A layer at stage 2 takes no more progress. Example for layer 0 at stage 0 with 50
        // stored: adding 20 gives 70, which reaches the cost 60, so 10 carries over, the stage
        // becomes 1 and true is returned; the next cost is 700.
        if (stageProgress[stageIndex] < 2) {
            stageAccum[stageIndex] += (short) amount;
            // Only one stage is passed per call. With amount 800 at stage 0, the leftover 740
            // already covers the next cost of 700, but that advance waits for the next call. Cost
            // column 2 is never read, because stage 2 is excluded above.
            if (stageAccum[stageIndex] >= stageCosts[stageIndex][stageProgress[stageIndex]]) {
                // хватило на следующую стадию
                stageAccum[stageIndex] -= stageCosts[stageIndex][stageProgress[stageIndex]];
                stageProgress[stageIndex]++;
                if (stageProgress[stageIndex] == 2) {
                    // полностью выполнено для этого слоя
                    stageAccum[stageIndex] = 0;
                }
                return true;
            }
        } else {
            // уже полностью выполнено — сброс аккумулятора
            stageAccum[stageIndex] = 0;
        }
        return false;
    }

    // периодически «тикает» рейдж
    public final void tickRage() {
        // Rage rises by one every 21 calls: the counter must pass 20 before rage increments and
        // the counter restarts at 0.
        rageTick++;
        if (rageTick > 20) {

            rage++;
            if (rage > 9) rage = 9;
            rageTick = 0;
        }
    }

    public final void saveState() {
        // Layout, in order: the short marker 10000, the slot byte, three stage bytes and three
        // accumulator shorts, saved as record 1. loadState reads them back by position 0 to 7.
        if (!hasSave) {
            store.clear();
            store.addShort((short) 10000);
            store.addByte(slot);
            store.addByte(stageProgress[0]);
            store.addByte(stageProgress[1]);
            store.addByte(stageProgress[2]);
            store.addShort(stageAccum[0]);
            store.addShort(stageAccum[1]);
            store.addShort(stageAccum[2]);
            store.save("soulhunter_RMS", 1);

        } else {
            // повторное сохранение
            store.clear();
            store.addShort((short) 10000);
            store.addByte(slot);
            store.addByte(stageProgress[0]);
            store.addByte(stageProgress[1]);
            store.addByte(stageProgress[2]);
            store.addShort(stageAccum[0]);
            store.addShort(stageAccum[1]);
            store.addShort(stageAccum[2]);
            store.save("soulhunter_RMS", 1);

        }
    }

    public final void saveAfterDecrement() {
        if (!hasSave) {
            store.clear();
            store.addShort((short) 10000);
            // With slot 0 this stores -1.
            store.addByte((byte) (slot - 1)); // сохраняем slot - 1
            store.addByte(stageProgress[0]);
            store.addByte(stageProgress[1]);
            store.addByte(stageProgress[2]);
            store.addShort(stageAccum[0]);
            store.addShort(stageAccum[1]);
            store.addShort(stageAccum[2]);
            store.save("soulhunter_RMS", 1);

        } else {
            // уже существует, повторное сохранение
            store.clear();
            store.addShort((short) 10000);
            store.addByte((byte) (slot - 1)); // сохраняем slot - 1
            store.addByte(stageProgress[0]);
            store.addByte(stageProgress[1]);
            store.addByte(stageProgress[2]);
            store.addShort(stageAccum[0]);
            store.addShort(stageAccum[1]);
            store.addShort(stageAccum[2]);
            store.save("soulhunter_RMS", 1);

        }
    }

    public final void init() {
        // Must run before hasSave is relied on; loadState calls it itself.
        hasSave = store.storeExists("soulhunter_RMS");
    }

    public final void loadState() {
        init();
        if (hasSave) {

            // The buffer is refilled with the current fields in the save layout before load. The
            // reads below use positions 0 to 7 in that same order.
            store.clear();
            store.addShort((short) 10000);
            store.addByte(slot);
            store.addByte(stageProgress[0]);
            store.addByte(stageProgress[1]);
            store.addByte(stageProgress[2]);
            store.addShort(stageAccum[0]);
            store.addShort(stageAccum[1]);
            store.addShort(stageAccum[2]);
            store.load("soulhunter_RMS", 1);
            // A marker other than 10000 means the record is not in this layout, so the store is
            // deleted and the fields keep their current values.
            if (store.getShort(0) != 10000) {
                RecordStorage.deleteStore("soulhunter_RMS");
                return;
            }
            slot = store.getByte(1);
            stageProgress[0] = store.getByte(2);
            stageProgress[1] = store.getByte(3);
            stageProgress[2] = store.getByte(4);
            stageAccum[0] = store.getShort(5);
            stageAccum[1] = store.getShort(6);
            stageAccum[2] = store.getShort(7);

        }
    }
}
