/*
 * Checks ItemPool's fixed stock and recycling. Rectangles come out with the given position and
 * enabled flag, run out after 128, and a recycled one is the next handed out. A recycled point
 * goes back to pointPool. A QueuePool returns items first in, first out, gives null when drained
 * and takes items again afterwards.
 */
package com.daldevo.threedot.pool;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ItemPoolTest {
    @Test
    public void rectsRunOutAfterTheStockAndComeBackWhenRecycled() {
        ItemPool pool = new ItemPool();
        RectItem first = pool.obtainRect(3f, 4f, true);
        assertTrue(first.enabled && first.posX == 3f && first.posY == 4f);
        // With the first one already taken, 127 more empty a stock of 128.
        for (int i = 1; i < 128; i++) assertNotNull(pool.obtainRect(0f, 0f, false));
        assertNull(pool.obtainRect(0f, 0f, false));
        first.recycle();
        assertSame(first, pool.obtainRect(1f, 1f, false));
    }

    @Test
    public void itemsGoBackToTheirOwnPoolAndQueuesKeepOrder() {
        ItemPool pool = new ItemPool();
        PoolItem point = pool.pointPool.pop();
        point.recycle();
        assertSame(point, pool.pointPool.pop());

        QueuePool queue = new QueuePool();
        PoolItem a = pool.alphaPool.pop(), b = pool.alphaPool.pop();
        queue.push(a);
        queue.push(b);
        assertSame(a, queue.pop());
        assertSame(b, queue.pop());
        assertNull(queue.pop());
        queue.push(a);
        assertSame(a, queue.pop());
    }
}
