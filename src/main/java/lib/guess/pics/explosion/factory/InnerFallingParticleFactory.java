/*
 * Divides a rectangle into 8-pixel cells and creates one InnerFallingParticle per cell. Each
 * particle is coloured from the first pixel of the matching bitmap slice and placed at the
 * top-left corner of its cell in the bound.
 */
package lib.guess.pics.explosion.factory;

import android.graphics.Bitmap;
import android.graphics.Rect;

import lib.guess.pics.explosion.particle.InnerFallingParticle;
import lib.guess.pics.explosion.particle.Particle;

public class InnerFallingParticleFactory extends ParticleFactory {

    /**
     * 碎片的宽高
     */
    public static final int PART_WH = 8;

    @Override
    public Particle[][] generateParticles(Bitmap bitmap, Rect bound) {
        int w = bound.width();
        int h = bound.height();

        // 将矩形按 PART_WH 大小分块
        int partW_Count = w / PART_WH;
        // Leftover pixels are dropped: a 90x45 bound gives 11 columns and 5 rows. A bound narrower
        // or shorter than 8 pixels gives a count of 0, and the bitmap division below then throws
        // ArithmeticException.
        int partH_Count = h / PART_WH;

        // 图片按矩形部分切分
        int bitmap_part_w = bitmap.getWidth() / partW_Count;
        int bitmap_part_h = bitmap.getHeight() / partH_Count;

        Particle[][] particles = new Particle[partH_Count][partW_Count];

        int x;
        int y;
        float _x;
        float _y;
        for (int h_i = 0; h_i < partH_Count; h_i++) {
            for (int w_i = 0; w_i < partW_Count; w_i++) {

                x = w_i * bitmap_part_w;// 锁定切分的位置
                y = h_i * bitmap_part_h;
                // The bitmap is scaled onto the grid by sampling: with a 220-wide bitmap and 11
                // columns, column 3 reads x = 60.
                int color = bitmap.getPixel(x, y);

                // View中开始显示碎片的位置
                _x = bound.left + w_i * PART_WH;
                _y = bound.top + h_i * PART_WH;

                // 生成碎片
                particles[h_i][w_i] = new InnerFallingParticle(color, _x, _y, bound);
            }
        }

        return particles;
    }
}
