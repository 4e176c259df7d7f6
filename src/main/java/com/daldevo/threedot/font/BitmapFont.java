/*
 * Loads a font description made of labelled text lines and turns its glyphs into textured quad
 * scene nodes. load splits each line on whitespace and passes it to a parser chosen by the first
 * word. An info line sets the size. A common line sets the metrics and allocates the page array. A
 * page line binds an atlas texture from ResourceCache, and a char line stores a Glyph in its page.
 * Lines with any other first word are skipped. prepareGlyph later builds one cached mesh node per
 * glyph on first use, while getGlyph and getAdvance serve the layout done by callers such as
 * Label.
 */
package com.daldevo.threedot.font;

import com.daldevo.threedot.effect.Shift;
import com.daldevo.threedot.gameplay.ResourceCache;
import com.daldevo.threedot.gl.IndexedMesh;
import com.daldevo.threedot.math.Vector3;
import com.daldevo.threedot.scene.AnimatedNode;
import com.daldevo.threedot.scene.AxisAlignedBox;
import com.daldevo.threedot.scene.RenderContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class BitmapFont
{
    int            base;
    int            lineHeight;
    /**
     * Largest xadvance over all parsed glyphs; getAdvance returns it for every glyph when
     * monospace is true.
     */
    int            maxXAdvance = 0;
    boolean        monospace = false;
    /**
     * Atlas size in pixels, read from the common line; prepareGlyph divides glyph pixel
     * coordinates by it to get 0..1 texture coordinates.
     */
    int            scaleH;
    int            scaleW;
    /**
     * Font size from the info line; glyph meshes and Label measurements divide pixel values by it,
     * so one unit equals the font size.
     */
    public int           size;
    /**
     * Allocated by parseCommon from pages=; each page line fills the slot given by its id.
     */
    FontPage[]     pages;
    /**
     * Pen position: each new glyph image is placed there, and Label.draw moves it glyph by glyph.
     */
    public Vector3       position = new Vector3();
    ResourceCache assets;

    public BitmapFont(ResourceCache assets)
    {
        this.assets = assets;
    }

    /**
     * Returns the integer after '=' in a key=value token, e.g. "xoffset=-2" gives -2; a token with
     * no value or a non-number throws.
     */
    private static int parseValue(String entry)
    {
        String[] parts = entry.split("=");
        return Integer.parseInt(parts[1]);
    }

    /**
     * Fills page from a page line and returns its id, or -1 when the line has no id= token.
     */
    private int parsePage(String[] items, FontPage page)
    {
        int index = -1;
        for ( int i = 1; i < items.length; i++ )
        {
            String entry = items[i];
            if ( entry.startsWith("id=") )
            {
                index = parseValue(entry);
            }
            else if ( entry.startsWith("file=") )
            {
                Shift image = new Shift();

                String[] parts = entry.split("=");
                // Cuts the first and last character, the quotes, off the value before the atlas
                // lookup, e.g. file="a.png" gives a.png; the page's effect is a new Shift sharing
                // that texture.
                String name = parts[1].substring(1, parts[1].length() - 1);
                page.texture = assets.getAtlas(name);
                image.texture = page.texture;
                page.image = image;
            }
        }
        return index;
    }

    /**
     * The first glyph of a page fixes firstChar, and each later one moves lastChar. A glyph is
     * stored at id - firstChar, so a page's chars must come in ascending order from its first id.
     * For example, id=32 first and then id=65 puts the latter in slot 33 of 256.
     */
    private Glyph parseChar(String[] items)
    {
        Glyph glyph = new Glyph();
        FontPage page = null;
        int index = -1;

        for ( int i = 1; i < items.length; i++ )
        {
            String entry = items[i];
            if ( entry.startsWith("id=") )
            {
                index = parseValue(entry);
            }
            else if ( entry.startsWith("x=") )
            {
                glyph.x = parseValue(entry);
            }
            else if ( entry.startsWith("y=") )
            {
                glyph.y = parseValue(entry);
            }
            else if ( entry.startsWith("width=") )
            {
                glyph.width = parseValue(entry);
            }
            else if ( entry.startsWith("height=") )
            {
                glyph.height = parseValue(entry);
            }
            else if ( entry.startsWith("xoffset=") )
            {
                glyph.xoffset = parseValue(entry);
            }
            else if ( entry.startsWith("yoffset=") )
            {
                glyph.yoffset = parseValue(entry);
            }
            else if ( entry.startsWith("xadvance=") )
            {
                glyph.xadvance = parseValue(entry);
                maxXAdvance = Math.max(maxXAdvance, glyph.xadvance);
            }
            else if ( entry.startsWith("page=") )
            {
                // The page line for this index must already be loaded, or pages[i] is still null.
                page = pages[parseValue(entry)];
                glyph.page = page;
            }
        }

        if ( page.firstChar == -1 )
        {
            page.firstChar = index;
        }
        page.lastChar = index;
        page.glyphs[index - page.firstChar] = glyph;

        return glyph;
    }

    private void parseInfo(String[] items)
    {
        for ( int i = 1; i < items.length; i++ )
        {
            String entry = items[i];
            if ( entry.startsWith("size=") )
            {
                this.size = parseValue(entry);
            }
        }
    }

    /**
     * pages= allocates the page array, so the common line must come before any page or char line.
     */
    private void parseCommon(String[] items)
    {
        for ( int i = 1; i < items.length; i++ )
        {
            String entry = items[i];
            if ( entry.startsWith("lineHeight=") )
            {
                this.lineHeight = parseValue(entry);
            }
            else if ( entry.startsWith("base=") )
            {
                this.base = parseValue(entry);
            }
            else if ( entry.startsWith("scaleW=") )
            {
                this.scaleW = parseValue(entry);
            }
            else if ( entry.startsWith("scaleH=") )
            {
                this.scaleH = parseValue(entry);
            }
            else if ( entry.startsWith("pages=") )
            {
                this.pages = new FontPage[parseValue(entry)];
            }
        }
    }

    /**
     * Pen step in font pixels: the glyph's own xadvance, or the widest advance in the font when
     * monospace is true.
     */
    public final int getAdvance(Glyph glyph)
    {
        return monospace ? maxXAdvance : glyph.xadvance;
    }

    /**
     * Searches pages in order and returns the first non-null slot whose page range
     * firstChar..lastChar covers c, or null if none does. A page with no glyphs keeps both bounds
     * at -1 and so matches no char.
     */
    public final Glyph getGlyph(char c)
    {
        Glyph glyph = null;
        for ( FontPage page : pages )
        {
            glyph = (page.firstChar <= c && page.lastChar >= c) ? page.glyphs[c -
                                                                               page.firstChar]
                                                                : null;
            if ( glyph != null )
            {
                break;
            }
        }
        return glyph;
    }

    /**
     * Returns the glyph for c, building its scene node once and caching it in glyph.image. c must
     * exist in the font, because the looked-up glyph is used without a null check.
     */
    public final Glyph prepareGlyph(RenderContext scene, char c)
    {
        Glyph glyph = getGlyph(c);
        if ( glyph.image == null )
        {
            // Four corners, each with two UV floats and three position floats; the z values stay
            // 0.
            float[] uv = new float[8];
            float[] vertices = new float[12];
            short[] indices = new short[4];

            int left = 0;
            float size = this.size;

            // Vertex 0 is the bottom-left corner. Positions divide pixels by size and negate y
            // because atlas y grows downward. With size 32, xoffset 2, yoffset 4 and height 20,
            // this corner sits at (0.0625, -0.75).
            uv[0] = glyph.x / (float) this.scaleW;
            uv[1] = (glyph.y + glyph.height) / (float) this.scaleH;
            vertices[0] = (left + glyph.xoffset) / size;
            vertices[1] = -(glyph.height + glyph.yoffset) / size;

            // Vertex 1 is the top-left corner, at -yoffset/size.
            uv[2] = glyph.x / (float) this.scaleW;
            uv[3] = glyph.y / (float) this.scaleH;
            vertices[3] = (left + glyph.xoffset) / size;
            vertices[4] = -glyph.yoffset / size;

            // Vertices 2 and 3 are the bottom-right and top-right corners, width pixels further
            // along x.
            uv[4] = (glyph.x + glyph.width) / (float) this.scaleW;
            uv[5] = (glyph.y + glyph.height) / (float) this.scaleH;
            vertices[6] = (left + glyph.width + glyph.xoffset) / size;
            vertices[7] = -(glyph.height + glyph.yoffset) / size;

            uv[6] = (glyph.x + glyph.width) / (float) this.scaleW;
            uv[7] = glyph.y / (float) this.scaleH;
            vertices[9] = (left + glyph.width + glyph.xoffset) / size;
            vertices[10] = -glyph.yoffset / size;

            // The order bottom-left, top-left, bottom-right, top-right gives two triangles when
            // drawn as a strip.
            indices[0] = 0;
            indices[1] = 1;
            indices[2] = 2;
            indices[3] = 3;

            String name = "Char:" + c;
            IndexedMesh mesh = new IndexedMesh(vertices, uv, indices);
            mesh.useTriangleStrip();

            // Each glyph draws with the effect of the page it came from.
            AnimatedNode image = new AnimatedNode(name, scene, glyph.page.image, mesh);
            image.setBoundingVolume(new AxisAlignedBox());
            glyph.image = image;
            glyph.image.setPosition(position);
        }
        return glyph;
    }

    /**
     * Handles lines in file order, so page lines must follow the common line, and char lines must
     * follow their page line.
     */
    public final void load(InputStream input) throws IOException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        String line;

        while ( (line = reader.readLine()) != null )
        {
            String[] items = line.split("\\s+");
            String label = items[0];

            if ( label.equals("info") )
            {
                parseInfo(items);
                continue;
            }
            if ( label.equals("common") )
            {
                parseCommon(items);
                continue;
            }
            if ( label.equals("page") )
            {
                FontPage page = new FontPage();
                int index = parsePage(items, page);
                // A page line without id= gives -1 here, and the store fails.
                pages[index] = page;
                continue;
            }
            if ( label.equals("char") )
            {
                parseChar(items);
                continue;
            }
        }
    }
}
