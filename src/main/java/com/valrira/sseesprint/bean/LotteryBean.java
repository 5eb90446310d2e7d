/*
 * Read-only wheel data: prize labels, recent winners and the drawn result.
 */
package com.valrira.sseesprint.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The lottery wheel: its prizes in wheel order (clockwise from the top), the latest winners and,
 * after a draw, the index of the prize won.
 */
public class LotteryBean implements Serializable {
    private List<String> prizes;
    private List<String> winners;
    /**
     * An index into prizes, valid from 0 to prizes.size() - 1; if it is never set it stays 0,
     * which points at the first prize.
     */
    private int prize;

    public List<String> getPrizes() {
        return prizes;
    }

    public List<String> getWinners() {
        return winners;
    }

    public int getPrize() {
        return prize;
    }
}
