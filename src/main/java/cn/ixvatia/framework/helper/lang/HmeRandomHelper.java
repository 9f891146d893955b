/*
 * Produces random strings from a character pool and, for a RandomImageEntity, an image with those
 * characters drawn over random lines. The string methods pick each character uniformly with
 * ThreadLocalRandom. getRandomValue(entity) fills defaults into the entity, stores a new
 * BufferedImage on it, draws lines and then characters, and returns the text. The caller then
 * reads the image through getRandom_image. The pool fields are public and non-final, so changing
 * them affects every later call.
 */
package cn.ixvatia.framework.helper.lang;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.concurrent.ThreadLocalRandom;

public class HmeRandomHelper {

    /**
     * The default pool has 36 characters: the ten digits, then the uppercase letters.
     */
    public static String GobalRandomString="0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static String GobalRandomStringByNumber="0123456789";
    
    /**
     * num is an index into the pool, not a count.
     */
    private static String getRandomChar(int num) {
        return HmeRandomHelper.getRandomChar(GobalRandomString, num);
    }

    private static String getRandomChar(String value, int num) {
        return String.valueOf(value.charAt(num));
    }

    /**
     * Builds the string by concatenation, one pick per position; a length of 0 or less gives "".
     */
    public static String getRandomValue(int length) {
        String randomString = "";
        for (int i = 1; i <= length; i++) {
            randomString+=getRandomChar(ThreadLocalRandom.current().nextInt(GobalRandomString.length() ) );
        }
      
        return randomString;
    }

    public static String getRandomValue() {
        return HmeRandomHelper.getRandomValue(4);
    }

    /**
     * An empty pool falls back to GobalRandomString and a null length to 4. Each character is
     * picked independently, so repeats are possible.
     */
    public static String getRandomValue(String value, Integer length) {
        if (HmeStringHelper.isEmpty(value)) {
            value = GobalRandomString;
        }

        if (length == null) {
            length = 4;
        }

        String randomString = "";
        for (int i = 1; i <= length; i++) {
            randomString += HmeRandomHelper.getRandomChar(value, ThreadLocalRandom.current().nextInt(value.length()));
        }

        return randomString;
    }

    /**
     * Each component is fc plus a random offset below bc-fc minus 16, 14 or 18, so bc must exceed
     * fc by more than 18 or nextInt throws. With 110 and 133 the bounds are 7, 9 and 5, giving red
     * 110-116, green 110-118 and blue 110-114.
     */
    private static Color getRandColor(int fc, int bc) {
        if (fc > 255) {
            fc = 255;
        }
        
        if (bc > 255) {
            bc = 255;
        }
        
        final int r = fc + ThreadLocalRandom.current().nextInt(bc - fc - 16);
        final int g = fc + ThreadLocalRandom.current().nextInt(bc - fc - 14);
        final int b = fc + ThreadLocalRandom.current().nextInt(bc - fc - 18);
      
        return new Color(r, g, b);
    }


    /**
     * Each character gets a random colour with components 0-254, a random pool character, and a
     * shift of 0-3 pixels per axis. translate is cumulative on a Graphics, so the shifts add up
     * from one character to the next. The base x is margin_left + (i-1)*font_interval, which with
     * defaults gives 5, 20, 35 and 50 for i = 1..4, at baseline margin_top.
     */
    private static String drowString(Graphics g, RandomImageEntity entity, int i) {
        g.setColor(new Color(ThreadLocalRandom.current().nextInt(255),
                ThreadLocalRandom.current().nextInt(255),
                ThreadLocalRandom.current().nextInt(255)));

        final String rand = HmeRandomHelper.getRandomChar(entity.getRandom_string(), ThreadLocalRandom.current().nextInt(entity.getRandom_string().length()));

        g.translate(ThreadLocalRandom.current().nextInt(4), ThreadLocalRandom.current().nextInt(4));
        g.drawString(rand, entity.getMargin_left() + (i - 1) * entity.getFont_interval(), entity.getMargin_top());
        return rand;
    }

    /**
     * Both endpoints fall anywhere inside the image, so the width and height must be positive for
     * nextInt.
     */
    private static void drowLine(Graphics g, RandomImageEntity entity) {
        g.setColor(new Color(ThreadLocalRandom.current().nextInt(255),
                ThreadLocalRandom.current().nextInt(255),
                ThreadLocalRandom.current().nextInt(255)));

        final int x = ThreadLocalRandom.current().nextInt(entity.getImg_width());
        final int y = ThreadLocalRandom.current().nextInt(entity.getImg_height());
        final int xl = ThreadLocalRandom.current().nextInt(entity.getImg_width());
        final int yl = ThreadLocalRandom.current().nextInt(entity.getImg_height());
        
        g.drawLine(x, y, xl, yl);
    }

    /**
     * Mutates the entity: a blank pool and a null length are replaced by defaults before drawing
     * starts.
     */
    public static String getRandomValue(RandomImageEntity entity) {
        if (HmeStringHelper.isEmpty(entity.getRandom_string())) {
            entity.setRandom_string(GobalRandomString);
        }

        if (entity.getRandom_length() == null) {
            entity.setRandom_length(4);
        }

        // Each call stores a fresh image on the entity, replacing any earlier one.
        entity.setRandom_image(new BufferedImage(entity.getImg_width(), entity.getImg_height(),
                BufferedImage.TYPE_INT_BGR));

        final Graphics g = entity.getRandom_image().getGraphics();
        g.fillRect(0, 0, entity.getImg_width(), entity.getImg_height());
        
        final String font_family = (HmeStringHelper.hasValue(entity.getFont_family())) ? entity.getFont_family() : "Times New Roman";
        g.setFont(new Font(font_family, Font.PLAIN, entity.getLine_size()));
       
        g.setColor(HmeRandomHelper.getRandColor(110, 133));
       
        // The inclusive bound draws line_count+1 lines, which is 11 with the default of 10.
        for (int i = 0; i <= entity.getLine_count(); i++) {
            HmeRandomHelper.drowLine(g, entity);
        }

        g.setFont(new Font(entity.getFont_family(), Font.BOLD, entity.getFont_size()));
        String randomString = "";
        // The returned text is exactly the characters drawn, concatenated in drawing order.
        for (int i = 1; i <= entity.getRandom_length(); i++) {
            randomString += HmeRandomHelper.drowString(g, entity, i);
        }
       
        // Releases the Graphics; the finished image stays reachable through the entity.
        g.dispose();
      
        return randomString;
    }

    /**
     * Holds the drawing settings and, after getRandomValue(entity), the generated image. The
     * defaults give an 80x26 image with four characters in a 20-point bold font, spaced 15 pixels
     * apart.
     */
    public static class RandomImageEntity {

        private String random_string;
        private Integer img_width = 80;
        private Integer img_height = 26;
        private Integer margin_top = 16;
        private Integer margin_left = 5;
        private Integer font_size = 20;
        private String font_family = "Times New Roman";
        private Integer random_length = 4;
        private Integer line_count = 10;
        private Integer line_size = 18;
        private Integer font_interval = 15;

        public Integer getLine_count() {
            return line_count;
        }

        public void setLine_count(Integer line_count) {
            this.line_count = line_count;
        }

        public Integer getImg_width() {
            return img_width;
        }

        public void setImg_width(Integer img_width) {
            this.img_width = img_width;
        }

        public Integer getImg_height() {
            return img_height;
        }

        public void setImg_height(Integer img_height) {
            this.img_height = img_height;
        }

        public Integer getMargin_top() {
            return margin_top;
        }

        public void setMargin_top(Integer margin_top) {
            this.margin_top = margin_top;
        }

        public Integer getMargin_left() {
            return margin_left;
        }

        public void setMargin_left(Integer margin_left) {
            this.margin_left = margin_left;
        }

        public Integer getFont_size() {
            return font_size;
        }

        public void setFont_size(Integer font_size) {
            this.font_size = font_size;
        }

        public String getFont_family() {
            return font_family;
        }

        public void setFont_family(String font_family) {
            this.font_family = font_family;
        }

        public Integer getRandom_length() {
            return random_length;
        }

        public void setRandom_length(Integer random_length) {
            this.random_length = random_length;
        }

        public Integer getLine_size() {
            return line_size;
        }

        public void setLine_size(Integer line_size) {
            this.line_size = line_size;
        }

        public Integer getFont_interval() {
            return font_interval;
        }

        public void setFont_interval(Integer font_interval) {
            this.font_interval = font_interval;
        }

        public String getRandom_string() {
            return random_string;
        }

        public void setRandom_string(String random_string) {
            this.random_string = random_string;
        }
        /**
         * Holds the output image; it is null until getRandomValue(entity) sets it.
         */
        private BufferedImage random_image=null;

        public BufferedImage getRandom_image() {
            return random_image;
        }

        public void setRandom_image(BufferedImage random_image) {
            this.random_image = random_image;
        }
    }

}
