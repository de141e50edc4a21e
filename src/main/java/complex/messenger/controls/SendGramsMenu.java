/*
 * Popup for sending an amount to a chat member. showForMember puts the member into a MemberLabel,
 * enables send, and shows the menu anchored to the member item. The send click passes the edited
 * amount to Menu's onItemSelected and then hides the menu. Layout uses minimum sizes, and
 * onMeasure reapplies the label's minimum each pass.
 */
package complex.messenger.controls;

import complex.controls.Container;
import complex.controls.DockStyle;
import complex.controls.IExecutor;
import complex.controls.Menu;
import complex.controls.animation.MenuAnimator;
import complex.controls.elements.ColorButton;
import complex.controls.elements.NumberEdit;
import complex.controls.elements.Separator;
import complex.controls.elements.TextComponent;
import complex.controls.views.AnyView;
import complex.drawing.Color;
import complex.drawing.ContentAlignment;

/**
 * SendGramsMenu.java
 * Меню учасника
 */
public class SendGramsMenu extends Menu {

    /**
     * One shared menu, built at class load and reused for every member.
     */
    public static final SendGramsMenu INSTANCE =
            new SendGramsMenu();

    /**
     * Minimum row width shared by the label, the amount and the send rows.
     */
    private int width = 250;

    private AnyView contentView;

    private MemberLabel memberLabel;

    private NumberEdit amountEdit;

    private ColorButton sendButton;

    /**
     * Конструктор SendGramsMenu
     */
    public SendGramsMenu() {

        setPadding(10,6,10,6);

        contentView = new AnyView();
        contentView.setDock(DockStyle.Fill);

        // Starts empty; showForMember fills it each time the menu opens.
        memberLabel = new MemberLabel(null);
        memberLabel.setMinSize(width, 50);
        memberLabel.setDock(DockStyle.CenterHorizontal);
        contentView.add(memberLabel);

        contentView.add(new Separator(false, 30));

        TextComponent amountLabel = new TextComponent("grams");
        amountLabel.setMinSize(width, 40);
        amountLabel.setAlignment(ContentAlignment.Center);
        contentView.add(amountLabel);

        Container amountContainer = new Container();
        amountContainer.setPadding(6,6,6,6);
        amountContainer.setMinSize(width, 50);

        amountEdit = new NumberEdit();
        // Default amount 1; it is not reset between shows, so the last value carries over.
        amountEdit.setValue(1f);
        amountEdit.setMinSize(200, 24);
        amountEdit.setDock(DockStyle.CenterHorizontal);
        amountContainer.add(amountEdit);
        contentView.add(amountContainer);

        contentView.add(new Separator(false, 30));

        Container sendContainer = new Container();
        sendContainer.setPadding(6,6,6,6);
        sendContainer.setMinSize(width, 40);

        sendButton = new ColorButton("send");
        sendButton.setColor(Color.fromRgb(70,129,187));
        sendButton.setDock(DockStyle.CenterHorizontal);
        // Zero height here lets the container's 40 minimum and padding decide the button height.
        sendButton.setMinSize(150, 0);
        sendButton.clickDelegate.add((sender, args) -> {
            // The amount goes through onItemSelected before the hide starts, so selection handlers
            // run while the menu is still shown.
            onItemSelected(amountEdit.getValue());
            MenuAnimator.instance.hide(this);
        });
        sendContainer.add(sendButton);
        contentView.add(sendContainer);
        add(contentView);
    }

    /**
     * Измерение
     * @param width - Ширина
     * @param height - Высота
     */
    @Override
    public void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        // Reasserted on every measure so the member row keeps the 250 minimum whatever member was
        // set.
        memberLabel.setMinSize(this.width, 50);
        contentView.onMeasure(width, height);

        setMeasuredSize(contentView.getMeasuredWidth() + getPaddingHorizontal(),
                contentView.getMeasuredHeight() + getPaddingVertical());
    }

    /**
     * Показать для учасника
     * @param memberItem - Учасник
     * @param executor - Исполнитель
     * @param alignment - Выравнивание
     */
    public void showForMember(MemberItem memberItem,
                              IExecutor executor,
                              ContentAlignment alignment) {

        // Enabled unconditionally on each show; unlike the address menu, there is no readiness
        // check here.
        sendButton.setEnabled(true);
        // A null item clears the label, and the same value is passed to show as the anchor.
        memberLabel.setMember(memberItem != null
                ? memberItem.member : null);

        super.show(memberItem, executor, alignment);
    }
}
