package complex.controls;

public class ContainerLayout2 implements ILayout {
    @Override
    public void layout() {
        // It holds no container, so there is nothing to arrange.
    }
}
