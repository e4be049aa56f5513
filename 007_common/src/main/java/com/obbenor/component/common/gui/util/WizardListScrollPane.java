/*
 * Shows a WizardList in a scroll pane whose own viewport draws a translucent logo image over the
 * bottom-left of the list. The list is made non-opaque and the viewport takes its background color
 * from the list. The preferred size is computed once, from the image size and the list's preferred
 * height.
 */
package com.obbenor.component.common.gui.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

public class WizardListScrollPane extends JScrollPane {
    private ResourcesFactory rf = ResourcesFactory.getInstance();
    private ImageLoader im = ImageLoader.getInstance();
    private Image bgImage = im.getImageIcon(rf.getString("icon.about_logo")).getImage();
    private WizardList list;

    public WizardListScrollPane(WizardList _list) {
        super();
        list = _list;
        init();
    }

    protected void init() {
        list.setOpaque(false);
        WizardViewPort view = new WizardViewPort();
        view.setView(list);
        setViewport(view);
        // A 100x50 image and a list 200 high, for example, give a preferred size 140 wide and 275
        // high.
        setPreferredSize(new Dimension(bgImage.getWidth(null) + 40, list.getPreferredSize().height + bgImage.getHeight(null) + 25));
        setViewportBorder(BorderFactory.createLineBorder(Color.black));
    }

    class WizardViewPort extends JViewport {
        public WizardViewPort() {
            super();
        }

        public void paintChildren(Graphics g) {
            super.paintChildren(g);

            Graphics2D g2d = (Graphics2D) g;
            AlphaComposite comp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);
            Composite oldComp = g2d.getComposite();
            // The logo is drawn after the children at 30% alpha, 5 pixels in from the left and
            // bottom edges; the old composite is then restored so later painting is not
            // translucent.
            g2d.setComposite(comp);
            g.drawImage(bgImage, 5, getHeight() - bgImage.getHeight(null) - 5, this);
            g2d.setComposite(oldComp);
        }

        public Color getBackground() {
            // getView() is null until setView runs, so until then the viewport's own background is
            // used.
            return (getView() == null) ? super.getBackground() : getView().getBackground();
        }
    }
}
