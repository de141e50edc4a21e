package complex.controls;

public class ContainerLayout2 implements ILayout {
    @Override
    public void layout() {
        throw null;
    }
}
