package com.sellarel.framework.util;

import java.util.Random;

public class RandomUtils
{

    /**
     * To generate integer number between two given number.
     * 
     * @param from
     *            number from which need to generate.
     * @param to
     *            upper bound (exclusive); returned as is when equal to from.
     * @return
     */
    public static int randomBetween(int from, int to)
    {
        if (from > to)
        {
            return 0;
        } else if (from == to)
        {
            return from;
        } else
        {
            Random rand = new Random();
            int randomNumber = rand.nextInt(to - from);
            return randomNumber + from;
        }
    }
}
